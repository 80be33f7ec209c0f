package com.torrerix.publicsdk.promoter.model

import android.view.View

/** Result of a banner ad request. */
data class BannerResult(
    val placementId: String,
    val platform: PlatformSource,
    val isReady: Boolean,
    val view: View? = null,
)

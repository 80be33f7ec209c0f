package com.torrerix.publicsdk.promoter.model

import android.view.View

/**
 * Native ad result containing all data passed to client for rendering
 */
data class NativeResult(
    val placementId: String,
    val platform: PlatformSource,
    val isReady: Boolean,
    val title: String = "",
    val description: String = "",
    val iconUrl: String = "",
    val imageUrl: String = "",  // Main image URL for native ads
    val view: View? = null
)

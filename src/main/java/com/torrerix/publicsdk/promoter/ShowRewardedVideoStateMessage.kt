/*
 * Debug text for showRewardedVideo combining the placement ID, the placementCache keys read at
 * invoke time, and the activity's toString.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity
import kotlin.jvm.functions.Function0

internal class ShowRewardedVideoStateMessage(
    private val placementId: String,
    private val activity: Activity
) : Function0<String> {
    override fun invoke(): String =
        "showRewardedVideo — placementId=$placementId, cacheKeys=${PromoterManager.placementCache.keys}, activity=$activity"
}

/*
 * Log text for showInterstitial, listing the placement, the placement cache keys at invocation
 * time and the activity.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity

private class PromoterManagerShowInterstitial1(private val placementId: String, private val activity: Activity) : () -> String {
    override fun invoke(): String =
        "showInterstitial — placementId=$placementId, cacheKeys=${PromoterManager.placementCache.keys}, activity=$activity"
}

/*
 * Log text for a showRewardedVideo cache miss, listing the placementCache keys as they are at
 * invoke time.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowRewardedVideoCacheMissMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String =
        "showRewardedVideo($placementId) — ad not loaded (cache miss), available=${PromoterManager.placementCache.keys}"
}

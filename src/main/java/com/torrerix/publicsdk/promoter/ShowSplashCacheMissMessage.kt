/*
 * Log text for a showSplash cache miss, listing the placementCache keys read when invoke runs.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowSplashCacheMissMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String =
        "showSplash($placementId) — ad not loaded (cache miss), available=${PromoterManager.placementCache.keys}"
}

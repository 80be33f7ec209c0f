/*
 * Log text for showSplash naming the adapter's platform and the slot that config.platformSlots
 * holds for that platform.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import kotlin.jvm.functions.Function0

internal class ShowSplashAdapterMessage(
    private val adapter: IPromoterAdapter,
    private val config: PlacementConfig
) : Function0<String> {
    override fun invoke(): String =
        "showSplash — adapter=${adapter.platform}, slotId=${config.platformSlots[adapter.platform]}"
}

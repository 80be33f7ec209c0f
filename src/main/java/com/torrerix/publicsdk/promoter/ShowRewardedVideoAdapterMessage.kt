/*
 * Log text for showRewardedVideo naming the adapter's platform and the slot that
 * config.platformSlots holds for that platform.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import kotlin.jvm.functions.Function0

internal class ShowRewardedVideoAdapterMessage(
    private val adapter: IPromoterAdapter,
    private val config: PlacementConfig
) : Function0<String> {
    override fun invoke(): String =
        "showRewardedVideo — adapter=${adapter.platform}, slotId=${config.platformSlots[adapter.platform]}"
}

/*
 * Lazily builds the log line for a native adapter call, showing the adapter's platform, its slot
 * id from platformSlots and the count.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

@Suppress("MagicNumber")
internal class PromoterManagerLoadNative331(private val adapter: IPromoterAdapter, private val config: PlacementConfig, private val count: Int) : () -> String {
    override fun invoke() = "loadNative — calling ${adapter.platform}.loadNative (slotId=${config.platformSlots[adapter.platform]}, count=$count)"
}

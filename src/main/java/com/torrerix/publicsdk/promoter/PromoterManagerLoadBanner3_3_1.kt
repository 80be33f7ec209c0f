/*
 * Lazily builds the log line shown before loadBanner is delegated to one adapter, giving its
 * platform and that platform's slot id.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig
import kotlin.jvm.internal.Lambda

internal class PromoterManagerLoadBanner3_3_1(private val adapter: IPromoterAdapter, private val config: PlacementConfig) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Map get returns null when the placement has no slot for this platform, which then prints
        // as slotId=null.
        return "loadBanner — calling " + this.adapter.platform + ".loadBanner (slotId=" + config.platformSlots.get(this.adapter.platform) + ")"
    }
}

/*
 * Builds the log line for a splash attempt, naming the adapter's platform and that platform's slot
 * id from the config, or null if the config has none.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlacementConfig

internal class SplashAttemptLog(
    private val adapter: IPromoterAdapter,
    private val config: PlacementConfig,
) : () -> String {
    override fun invoke(): String =
        "loadSplash — calling ${adapter.platform}.loadSplash (slotId=${config.platformSlots[adapter.platform]})"
}

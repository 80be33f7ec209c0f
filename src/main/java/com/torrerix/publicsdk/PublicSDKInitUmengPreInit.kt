/*
 * Builds the Umeng preInit log line from the current PublicSDK settings.
 */
package com.torrerix.publicsdk

import a3.k_2

/**
 * `Umeng preInit — appKey=%s..., channel=%s`
 */
internal object PublicSDKInitUmengPreInit : () -> String {
    override fun invoke(): String {
        // Shared settings are read on each call rather than being captured at construction.
        val settings = PublicSDK.settingsInternal
        return "Umeng preInit — appKey=${k_2.H0(6, settings.umengAppKey)}..., " +
            "channel=${PublicSDK.resolvedChannel}"
    }
}

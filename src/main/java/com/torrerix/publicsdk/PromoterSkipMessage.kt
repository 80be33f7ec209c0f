/*
 * Builds the log text explaining why promoter init was skipped, using the module flag, the SDK
 * mode and device-id presence.
 */
package com.torrerix.publicsdk

private class PromoterSkipMessage(
    private val settings: SDKSettings,
    private val hasDeviceId: Boolean
) : () -> String {
    /**
     * PublicSDK.currentMode is read when invoked, not when constructed.
     */
    override fun invoke(): String =
        "promoter init skipped (promoterEnabled=${settings.modules.promoterEnabled}, mode=${PublicSDK.currentMode}, hasDeviceId=${hasDeviceId})"
}

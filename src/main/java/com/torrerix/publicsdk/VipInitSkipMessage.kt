/*
 * Formats, on each invoke, the log line for a skipped VIP status init, showing the module flag and
 * device-id presence.
 */
package com.torrerix.publicsdk

private class VipInitSkipMessage(private val settings: SDKSettings, private val hasDeviceId: Boolean) : () -> String {
    override fun invoke(): String =
        "vip status init skipped (vipStatusEnabled=${settings.modules.vipStatusEnabled}, hasDeviceId=$hasDeviceId)"
}

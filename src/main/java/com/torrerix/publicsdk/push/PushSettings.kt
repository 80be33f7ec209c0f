/*
 * Push configuration that defaults to disabled, JPush vendor, blank key and channel.
 */
package com.torrerix.publicsdk.push

data class PushSettings(
    val enabled: Boolean = false,
    val vendor: PushVendor = PushVendor.JPUSH,
    val appKey: String = "",
    val channel: String = "",
    val debugMode: Boolean = false,
)

/*
 * Formats the start message for promoter initialization. It records only whether a device id is
 * present, never the id itself.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log32(
    private val hasDeviceId: Boolean,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("initializing promoter from backend (hasDeviceId=")
        append(hasDeviceId)
        append(")")
    }
}

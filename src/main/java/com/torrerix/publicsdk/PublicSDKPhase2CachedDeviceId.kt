/*
 * Holds a log message for a device id that Phase 2 took from the cache.
 */
package com.torrerix.publicsdk

/**
 * `phase2Init: deviceId from cache, length=%d`。
 */
internal class PublicSDKPhase2CachedDeviceId(
    private val cachedDeviceId: String,
) : () -> String {
    /**
     * Only the length is printed, never the id itself.
     */
    override fun invoke(): String = "phase2Init: deviceId from cache, length=${cachedDeviceId.length}"
}

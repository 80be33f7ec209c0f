package com.torrerix.publicsdk

import a3.k_2

/**
 * `async init: deviceId refreshed from live fetch, len=%d prefix=%s`
 */
internal class PublicSDKAsyncDeviceIdRefreshed(
    private val liveDeviceId: String,
) : () -> String {
    /**
     * The length is logged alongside k_2.H0(6, ...) output for the same id.
     */
    override fun invoke(): String =
        "async init: deviceId refreshed from live fetch, len=${liveDeviceId.length} prefix=${k_2.H0(6, liveDeviceId)}"
}

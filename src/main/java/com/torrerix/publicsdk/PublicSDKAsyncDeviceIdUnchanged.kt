package com.torrerix.publicsdk

/**
 * `async init: deviceId unchanged after live fetch, len=%d`。
 */
internal class PublicSDKAsyncDeviceIdUnchanged(
    private val liveDeviceId: String,
) : () -> String {
    /**
     * Only the length is printed; the id value itself is left out.
     */
    override fun invoke(): String = "async init: deviceId unchanged after live fetch, len=${liveDeviceId.length}"
}

package com.torrerix.publicsdk

/**
 * `async init: OAID forwarded to UMConfigure.setOAID, len=%d`。
 */
internal class PublicSDKAsyncOaidForwarded(
    private val liveDeviceId: String,
) : () -> String {
    /**
     * Logs the length only; the OAID itself is not included.
     */
    override fun invoke(): String = "async init: OAID forwarded to UMConfigure.setOAID, len=${liveDeviceId.length}"
}

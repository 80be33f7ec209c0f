package com.torrerix.publicsdk

/**
 * `async init: live OAID fetch returned empty, keeping cached value (len=%d)`。
 */
internal class PublicSDKAsyncOaidEmpty(
    private val cachedDeviceId: String,
) : () -> String {
    /**
     * The length describes the cached id being kept, not the empty live result.
     */
    override fun invoke(): String =
        "async init: live OAID fetch returned empty, keeping cached value (len=${cachedDeviceId.length})"
}

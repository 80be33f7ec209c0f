/*
 * Formats the Umeng init log line with a shortened app key, the channel that was chosen, and a
 * note on where that channel came from.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log4(
    private val settings: SDKSettings,
    private val finalChannel: String,
    private val manifestChannel: String?,
) : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("Umeng init — appKey=")
        // only the first 6 characters of the key are logged
        append(settings.umengAppKey.take(6))
        // A key shorter than six characters is printed in full before the ellipsis.
        append("..., channel=")
        append(finalChannel)
        // A non-null manifestChannel selects the manifest wording. A null one names
        // SDKSettings/ChannelReader as the source.
        append(if (manifestChannel != null) " (from manifest meta-data)" else " (from SDKSettings/ChannelReader)")
    }
}

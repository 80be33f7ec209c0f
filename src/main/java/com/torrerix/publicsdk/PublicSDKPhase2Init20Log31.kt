/*
 * Formats the remote mode string and the SDKMode it resolved to, joined by an arrow. The resolved
 * value prints in its string form.
 */
package com.torrerix.publicsdk

internal class PublicSDKPhase2Init20Log31(
    private val featuresMode: String,
    private val resolved: SDKMode,
) : () -> String {
    override fun invoke(): String = buildString {
        append("SDK mode resolved: remote=")
        append(featuresMode)
        append(" → ")
        append(resolved)
    }
}

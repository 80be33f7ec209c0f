/*
 * Builds a log line suggesting an ad network for blacklisting, naming the placement, code id and
 * network, with the JSON cut to its first 500 characters.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class AdnBlacklistMessage(
    private val placementId: String,
    private val codeId: String,
    private val adnName: String,
    private val json: String,
) : () -> String {
    override fun invoke(): String =
        "ADN blacklist suggestion: placement=$placementId, codeId=$codeId, adn=$adnName, json=${json.take(500)}"
}

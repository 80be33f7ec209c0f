/*
 * Builds a warning line reporting an ad network error for a placement, together with the code id
 * it used.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class AdnErrorMessage(
    private val placementId: String,
    private val codeId: String,
) : () -> String {
    override fun invoke(): String = "81018 ADN error detected for $placementId (codeId=$codeId)"
}

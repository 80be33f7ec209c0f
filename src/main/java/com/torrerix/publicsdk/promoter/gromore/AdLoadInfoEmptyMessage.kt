package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class AdLoadInfoEmptyMessage(private val codeId: String) : () -> String {
    /**
     * Builds the text only when the logger invokes it.
     */
    override fun invoke(): String = "getAdLoadInfo($codeId) returned null/empty"
}

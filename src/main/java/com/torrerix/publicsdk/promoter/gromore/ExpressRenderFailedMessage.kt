/*
 * Formats an express render failure as its numeric code followed by the message text, separated by
 * a space.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class ExpressRenderFailedMessage(
    private val code: Int,
    private val message: String,
) : () -> String {
    override fun invoke(): String = "express render failed: $code $message"
}

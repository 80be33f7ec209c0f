package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class ExpressRenderSetupFailedMessage(private val e: Throwable) : () -> String {
    /**
     * A throwable without a message prints as "null".
     */
    override fun invoke(): String = "express render setup failed: ${e.message}"
}

package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class ProbeFailedMessage(private val e: Throwable) : () -> String {
    /**
     * A throwable without a message prints as "null".
     */
    override fun invoke(): String = "probeAdLoadInfo failed: ${e.message}"
}

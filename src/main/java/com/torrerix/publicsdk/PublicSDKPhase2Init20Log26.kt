package com.torrerix.publicsdk

import com.torrerix.publicsdk.reporter.EventPolicy

internal class PublicSDKPhase2Init20Log26(
    private val policy: EventPolicy.EventPolicySnapshot,
) : () -> String {
    override fun invoke(): String = buildString {
        append("event policy refreshed — sampleRate=")
        append(policy.sampleRate)
        append(", batchSize=")
        append(policy.batchSize)
        append(", interval=")
        // The interval is followed by a literal s, so an uploadIntervalSeconds of 30 prints as
        // interval=30s.
        append(policy.uploadIntervalSeconds)
        append("s, minFlush=")
        append(policy.minFlushCount)
        append(", maxRetries=")
        append(policy.maxRetries)
        append(", obf=")
        append(policy.obfuscationEnabled)
    }
}

package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] warn: the attempt on [platform] returned a failed [result]; includes its
 * exception message.
 */
class PlatformFailedResultMessage(
    private val placementId: String,
    private val platform: PlatformSource,
    private val result: Result<*>,
) : () -> String {
    override fun invoke(): String {
        // Null for a successful result, which then prints as "failed: null". The message is meant
        // for failed results.
        val ex = result.exceptionOrNull()
        return "execute($placementId) — ❌ $platform failed: ${ex?.message}, trying next"
    }
}

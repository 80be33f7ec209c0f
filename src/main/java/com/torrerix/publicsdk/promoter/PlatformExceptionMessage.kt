package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Lazy [SDKLogger] warn: the attempt on [platform] threw [e]; move on to the next platform.
 */
class PlatformExceptionMessage(
    private val placementId: String,
    private val platform: PlatformSource,
    private val e: Exception,
) : () -> String {
    /**
     * A null exception message prints as "null". The wording matches the failed-result message.
     */
    override fun invoke(): String =
        "execute($placementId) — ❌ $platform failed: ${e.message}, trying next"
}

/*
 * Lazily builds the log line summarizing a fetched AdStrategyResponse: its adEnabled flag, how
 * many placements it holds and its waterfallPriority.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.AdStrategyResponse
import kotlin.jvm.internal.Lambda

internal class PromoterManagerInitFromBackend4(private val response: AdStrategyResponse) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "ad strategy fetched — adEnabled=" + this.response.adEnabled + ", placements=" + this.response.placements.size + ", waterfallPriority=" + this.response.waterfallPriority
    }
}

/*
 * Log text for when attaching the banner dislike callback throws.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class BannerDislikeUnavailable(private val e: Throwable) : () -> String {
    override fun invoke() = "banner dislike callback unavailable: ${e.message}"
}

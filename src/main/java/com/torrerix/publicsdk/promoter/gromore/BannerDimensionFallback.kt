/*
 * Log text for a banner container whose width (isWidth true) or height is zero, reporting a
 * fallback to a default.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class BannerDimensionFallback(private val isWidth: Boolean) : () -> String {
    override fun invoke() = "bannerDimensionDp — container.${if (isWidth) "width" else "height"}=0, fallback to default"
}

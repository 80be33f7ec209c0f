/*
 * Log text recording that a banner dislike callback was attached for a placement.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class BannerDislikeAttached(private val placementId: String) : () -> String {
    override fun invoke() = "banner dislike callback attached: placement=$placementId"
}

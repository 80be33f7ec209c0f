/*
 * Log text reporting a placement's daily and session impression counts as passed in after an
 * update.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRecordImpression2(private val placementId: String, private val newDaily: Int, private val newSession: Int) : () -> String {
    override fun invoke(): String = "recordImpression($placementId) — daily=$newDaily, session=$newSession"
}

/*
 * Log text, built when invoked, for skipping an impression already recorded for this placement.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRecordImpression1(private val placementId: String) : () -> String {
    override fun invoke(): String = "recordImpression($placementId) — already recorded, skip duplicate"
}

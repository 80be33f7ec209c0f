/*
 * Log text for the daily reset when the stored date differs from today, printing both date strings
 * as given.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRolloverIfNeeded2(
    private val storedDate: String,
    private val today: String
) : () -> String {
    override fun invoke(): String = "rolloverIfNeeded — daily reset at date change ($storedDate → $today)"
}

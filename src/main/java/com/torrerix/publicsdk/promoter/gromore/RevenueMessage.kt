/*
 * Builds a revenue log line from the placement id, ad type and eCPM, with the eCPM printed in
 * Kotlin's default Double form, such as 12.5.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class RevenueMessage(
    private val placementId: String,
    private val adType: String,
    private val ecpm: Double,
) : () -> String {
    override fun invoke(): String = "reportRevenue \u2014 $placementId $adType ecpm=$ecpm"
}

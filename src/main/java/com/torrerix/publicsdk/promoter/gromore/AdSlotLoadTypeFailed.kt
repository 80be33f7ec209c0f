/*
 * Supplies the log text for when setting the ad load type on a slot fails.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class AdSlotLoadTypeFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "buildAdSlot — setAdLoadType failed: ${e.message}"
}

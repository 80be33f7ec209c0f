/*
 * Log text for an error thrown while building a mediation ad slot.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class MediationAdSlotFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "buildMediationAdSlot failed: ${e.message}"
}

/*
 * Log text for when setting an extra object on a mediation slot fails.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class MediationExtraObjectFailed(private val e: Throwable) : () -> String {
    override fun invoke() = "buildMediationAdSlot — setExtraObject failed: ${e.message}"
}

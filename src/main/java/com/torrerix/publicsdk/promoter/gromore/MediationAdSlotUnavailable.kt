/*
 * Fixed log text for building an ad slot without mediation because MediationAdSlot is unavailable.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object MediationAdSlotUnavailable : () -> String {
    override fun invoke() = "buildAdSlot — MediationAdSlot unavailable, fallback to non-mediation path"
}

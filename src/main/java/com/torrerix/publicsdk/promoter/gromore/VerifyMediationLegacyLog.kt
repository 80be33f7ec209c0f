/*
 * Supplies the log line for skipping mediation verification on an SDK lacking isOpenMediationMap.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object VerifyMediationLegacyLog : () -> String {
    override fun invoke(): String = "TTAdSdk.isOpenMediationMap not present — skip verification (legacy SDK)"
}

/*
 * Supplies the log line for a successful mediation check with a non-empty map.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object VerifyMediationOkLog : () -> String {
    override fun invoke(): String = "verifyMediationEnabled ✅ — GroMore aggregation active (mediation map non-empty)"
}

/*
 * Formats a one-line summary of a tamper scan report, together with the two module settings that
 * control tamper reporting and high-risk degradation.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.util.TamperDetector

internal class PublicSDKPhase2Init20Log18(
    private val tamperReport: TamperDetector.TamperReport,
    private val settings: SDKSettings,
) : () -> String {
    override fun invoke(): String = buildString {
        append("tamper scan result: ")
        append("riskLevel=")
        // Each value is appended in its own string form, so the exact text depends on the types of
        // riskLevel and suspiciousFiles.
        append(tamperReport.riskLevel)
        append(", suspicious=")
        append(tamperReport.suspiciousFiles)
        append(", reportEnabled=")
        append(settings.modules.tamperReportEnabled)
        append(", degradeOnHigh=")
        append(settings.modules.tamperDegradeOnHighRisk)
    }
}

/*
 * A constant message for a high-risk tamper result when degradeOnHighRisk is on.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log19 : () -> String {
    override fun invoke(): String = buildString {
        append("HIGH risk tamper detected AND degradeOnHighRisk=true, ")
        append("degrading to REVIEW mode")
    }
}

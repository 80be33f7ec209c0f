/*
 * A constant message for a high-risk tamper result when degradeOnHighRisk is false. The appends
 * add no separators, so each piece carries its own trailing space.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log20 : () -> String {
    override fun invoke(): String = buildString {
        append("HIGH risk tamper detected but degradeOnHighRisk=false; ")
        append("ad/SDK continues normally. Backend should send sdk_mode=review ")
        append("to actually switch to REVIEW.")
    }
}

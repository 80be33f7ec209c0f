/*
 * A constant log message for the tamper_recovery=true case.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log30 : () -> String {
    override fun invoke(): String = buildString {
        append("tamper_recovery=true, recovering from tamper degradation")
    }
}

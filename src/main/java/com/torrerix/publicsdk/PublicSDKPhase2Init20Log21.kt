/*
 * A constant message logged when the tamper scan is skipped because tamperEnabled is false.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log21 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("tamper scan skipped (tamperEnabled=false)")
    }
}

/*
 * A constant message confirming that CrashReporter (U-APM) initialized.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log7 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("CrashReporter (U-APM) initialized")
    }
}

/*
 * Builds a log line from PublicSDK.currentMode, which is read on each invoke.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log33 : () -> String {
    override fun invoke(): String = buildString {
        append("mode applied: ")
        append(PublicSDK.currentMode)
    }
}

/*
 * A singleton () -> String that returns a fixed message saying the OAID setup step was skipped.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log15 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("UMConfigure.setOAID not present in current umeng commonsdk version, skip")
    }
}

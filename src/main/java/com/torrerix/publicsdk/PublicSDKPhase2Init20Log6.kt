/*
 * A constant message logged when Umeng init is skipped because no umengAppKey is configured.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log6 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("Umeng init skipped — no umengAppKey configured")
    }
}

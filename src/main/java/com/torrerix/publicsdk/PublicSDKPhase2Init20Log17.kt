/*
 * A constant message marking the start of the tamper scan.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log17 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("starting tamper scan")
    }
}

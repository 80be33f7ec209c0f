/*
 * A constant message marking the start of session restoration.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log22 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("restoring session")
    }
}

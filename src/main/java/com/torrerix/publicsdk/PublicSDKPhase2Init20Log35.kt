/*
 * A constant message marking the end of asynchronous initialization.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log35 : () -> String {
    override fun invoke(): String = buildString {
        append("async init complete")
    }
}

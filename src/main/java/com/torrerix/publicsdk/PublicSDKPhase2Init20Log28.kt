/*
 * A constant message marking the start of the upgrade info fetch.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log28 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("fetching upgrade info")
    }
}

/*
 * A constant message marking the start of the runtime config fetch.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log24 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("fetching runtime config")
    }
}

/*
 * A constant message for CrashReporter running local-only, when uapm is disabled or no umengAppKey
 * is set.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log9 : () -> String {
    override fun invoke(): String = buildString {
        append("async init: ")
        append("CrashReporter local-only initialized (uapm disabled or no umengAppKey)")
    }
}

/*
 * A constant message logged once the runtime config fetch has finished.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log25 : () -> String {
    override fun invoke(): String = buildString {
        append("runtime config fetch completed")
    }
}

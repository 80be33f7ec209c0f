/*
 * A constant message logged after the mode is applied again following promoter init.
 */
package com.torrerix.publicsdk

internal object PublicSDKPhase2Init20Log34 : () -> String {
    override fun invoke(): String = buildString {
        append("mode re-applied after promoter init")
    }
}

/*
 * Builds the log line naming the placement of a splash load.
 */
package com.torrerix.publicsdk.promoter

internal class SplashLoadMessage(
    private val placementId: String,
) : () -> String {
    override fun invoke(): String = "loadSplash — placementId=$placementId"
}

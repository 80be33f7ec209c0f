/*
 * Formats the log for showSplash finding no cached ad for the placement.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class ShowSplashMissingAdLog(private val placementId: String) : () -> String {
    override fun invoke(): String = "showSplash ❌ no render-success ad cached for $placementId"
}

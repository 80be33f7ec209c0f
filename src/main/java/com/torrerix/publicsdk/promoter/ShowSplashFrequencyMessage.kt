/*
 * Warning log text for showSplash when a frequency limit blocks the placement.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowSplashFrequencyMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String = "showSplash($placementId) — ⚠️ frequency limit blocked"
}

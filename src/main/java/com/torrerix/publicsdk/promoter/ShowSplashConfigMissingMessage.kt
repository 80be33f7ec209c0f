/*
 * Log text for showSplash when no placement config exists for the placementId.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class ShowSplashConfigMissingMessage(
    private val placementId: String
) : Function0<String> {
    override fun invoke(): String = "showSplash($placementId) — placement config not found"
}

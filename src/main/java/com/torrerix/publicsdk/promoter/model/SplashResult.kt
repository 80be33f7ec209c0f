/*
 * Carries a splash placement's id, source platform and readiness flag.
 */
package com.torrerix.publicsdk.promoter.model

data class SplashResult(
    val placementId: String,
    val platform: PlatformSource,
    val isReady: Boolean,
)

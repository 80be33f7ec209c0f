/*
 * Holds immutable ad privacy switches; by default every device-data permission and programmatic
 * recommendation are allowed, and personal ad limiting is off.
 */
package com.torrerix.publicsdk.promoter.model

data class AdPrivacyConfig(
    val canUseLocation: Boolean = true,
    val canUsePhoneState: Boolean = true,
    val canUseWifiState: Boolean = true,
    val canUseWriteExternal: Boolean = true,
    val canUseAndroidId: Boolean = true,
    val canUseOaid: Boolean = true,
    val limitPersonalAds: Boolean = false,
    val programmaticRecommend: Boolean = true,
)

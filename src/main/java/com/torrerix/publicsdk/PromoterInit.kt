/*
 * Starts the promoter module from backend configuration. It combines SDK settings, the device id
 * held by AuthManager, the resolved channel, the device brand and a privacy config gated on
 * consent.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.ConsentStore
import com.torrerix.publicsdk.promoter.PromoterManager
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.util.DeviceInfo
import com.torrerix.publicsdk.util.SDKLogger

internal suspend fun initPromoter(settings: SDKSettings) {
    // Without ADVERTISING consent, privacy is null and passed on as null. With consent, the
    // privacy config's defaults apply.
    val privacy = if (ConsentStore.isAccepted(ConsentScope.ADVERTISING)) AdPrivacyConfig() else null
    // The message goes to the logger as a function object rather than a ready string.
    if (privacy == null) SDKLogger.d("PublicSDK", AdPrivacyLogMessage)

    // Suspends until initFromBackend returns. AuthManager.deviceId and PublicSDK.resolvedChannel
    // are read at this moment, so they reflect whatever those objects hold when this runs.
    PromoterManager.initFromBackend(
        appKey = settings.appId,
        deviceId = AuthManager.deviceId,
        version = settings.versionCode,
        channel = PublicSDK.resolvedChannel,
        deviceBrand = DeviceInfo.brand,
        appName = settings.appName,
        privacyConfig = privacy,
        debug = settings.promoterDebug
    )
}

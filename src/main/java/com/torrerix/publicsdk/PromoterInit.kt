package com.torrerix.publicsdk

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.ConsentStore
import com.torrerix.publicsdk.promoter.PromoterManager
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.util.DeviceInfo
import com.torrerix.publicsdk.util.SDKLogger

private suspend fun initPromoter(settings: SDKSettings) {
    // Without ADVERTISING consent, privacy is null and passed on as null. With consent, every flag
    // is on except readDeviceId.
    val privacy = if (ConsentStore.isAccepted(ConsentScope.ADVERTISING)) AdPrivacyConfig(
        enableLog = true,
        enablePhotoSelect = true,
        enableRecordAudio = true,
        enableNotification = true,
        readAllApps = true,
        accessLocation = true,
        readDeviceId = false,
        jsInterface = true
    ) else null
    // Only the null case is logged, so the message matches what initFromBackend receives.
    if (privacy == null) SDKLogger.d("PublicSDK", AdPrivacyLogMessage)

    PromoterManager.initFromBackend(
        appId = settings.appId,
        deviceId = AuthManager.deviceId,
        versionCode = settings.versionCode,
        channelId = PublicSDK.resolvedChannel,
        devModel = DeviceInfo.brand,
        appName = settings.appName,
        adPrivacy = privacy,
        webDebuggingEnabled = settings.promoterDebug
    )
}

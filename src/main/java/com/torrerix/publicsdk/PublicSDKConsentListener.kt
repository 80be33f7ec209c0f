/*
 * Responds to consent changes from ConsentStore. Analytics consent is reported to Umeng when Umeng
 * is enabled in the SDK settings. Advertising consent sets or clears the promoter's ad privacy
 * config. Other scopes are ignored. Each handled branch logs its outcome through SDKLogger,
 * passing a message object instead of a built string.
 */
package com.torrerix.publicsdk

import android.app.Application

import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.privacy.ConsentStore
import com.torrerix.publicsdk.promoter.PromoterManager
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.util.SDKLogger
import com.umeng.commonsdk.UMConfigure

class PublicSDKConsentListener(private val application: Application) : ConsentStore.Listener {

    override fun onConsentChange(granted: Boolean, version: Int, scope: ConsentScope) {
        when (scope) {
            ConsentScope.ANALYTICS -> {
                val settings = PublicSDK.settingsInternal
                // The settings are read on every change, so with Umeng disabled, analytics consent
                // is neither forwarded nor logged.
                if (!settings.umengEnabled) return
                try {
                    UMConfigure.submitPolicyGrantResult(application, granted)
                    SDKLogger.i("PublicSDK", PublicSDKUmengPolicyGrantMessage(granted, version, scope))
                } catch (e: Throwable) {
                    // Any Throwable from Umeng is caught and logged as a warning, so it never
                    // reaches the ConsentStore that called this listener.
                    SDKLogger.w("PublicSDK", PublicSDKUmengPolicyGrantFailedMessage(granted, e))
                }
            }

            ConsentScope.ADVERTISING -> {
                // Consent withdrawn clears the ad privacy config.
                val adConfig = if (granted) {
                    // Granting sets every field to true except
                    // disableContextualAdUseAppCategoryList, which stays false.
                    AdPrivacyConfig(
                        personalizedAdEnabled = true,
                        contextualAdEnmabled = true,
                        locatedAdEnabled = true,
                        alreadyGrantAllPermission = true,
                        disableInstalledAppListExchange = true,
                        disableLocatedAdUseLocatedTimes = true,
                        disableContextualAdUseAppCategoryList = false,
                        personalizedAdUseAndoidId = true
                    )
                } else {
                    null
                }
                PromoterManager.setAdPrivacyConfig(adConfig)
                // The log records only whether a config was set, not its individual flags.
                SDKLogger.i("PublicSDK", PublicSDKPromoterPrivacyUpdateMessage(granted, scope, adConfig))
            }

            else -> Unit
        }
    }
}

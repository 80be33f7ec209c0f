/*
 * Holds the log message that PublicSDKConsentListener writes after it passes an ad privacy config
 * to PromoterManager.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.privacy.ConsentScope
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig

/**
 * `Promoter privacy update — granted=$granted, scope=$scope, hasConfig=${adConfig != null}`
 */
internal class PublicSDKPromoterPrivacyUpdateMessage(
    private val granted: Boolean,
    private val scope: ConsentScope,
    private val adConfig: AdPrivacyConfig?,
) : () -> String {
    /**
     * hasConfig is false exactly when the listener handled a withdrawal, because it passes null
     * then.
     */
    override fun invoke(): String =
        "Promoter privacy update — granted=$granted, scope=$scope, hasConfig=${adConfig != null}"
}

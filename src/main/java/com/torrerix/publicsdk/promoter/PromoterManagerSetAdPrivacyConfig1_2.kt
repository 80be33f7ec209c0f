/*
 * Log text for a privacy config change; it prints only whether a config was present before and
 * after, so clearing one shows true → false.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig

private class PromoterManagerSetAdPrivacyConfig1_2(private val current: PromoterConfig, private val privacyConfig: AdPrivacyConfig?) : () -> String {
    override fun invoke(): String = "setAdPrivacyConfig — ${current.privacyConfig != null} → ${privacyConfig != null}"
}

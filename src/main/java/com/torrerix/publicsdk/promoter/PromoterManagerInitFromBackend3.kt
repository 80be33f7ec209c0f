/*
 * Lazily builds the log line written as initFromBackend() starts fetching the ad strategy,
 * recording the app key, app name and debug flag.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import kotlin.jvm.internal.Lambda

internal class PromoterManagerInitFromBackend3(private val appKey: String, private val appName: String, private val privacyConfig: AdPrivacyConfig?, private val debug: Boolean) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        val sb = StringBuilder("initFromBackend — fetching ad strategy for appKey=")
        sb.append(this.appKey)
        sb.append(", appName=")
        sb.append(this.appName)
        sb.append(", privacy=")
        // Only null versus non-null is appended for privacyConfig, so with a config supplied the
        // line reads "privacy=true" and its contents stay out of the log.
        sb.append(this.privacyConfig != null)
        sb.append(", debug=")
        sb.append(this.debug)
        return sb.toString()
    }
}

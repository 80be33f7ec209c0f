/*
 * Lazily builds the initAdapters log line stating how many platform SDKs will be initialized,
 * counted from the config's platform-to-app-id map.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerInitAdapters2(private val config: PromoterConfig) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // With two entries in platformAppIds and debug off, the result reads "initAdapters —
        // initializing 2 platform SDKs (appName=X, debug=false)".
        val size = config.platformAppIds.size
        val appName = config.appName
        val debug = config.debug
        val sb = StringBuilder("initAdapters — initializing ")
        sb.append(size)
        sb.append(" platform SDKs (appName=")
        sb.append(appName)
        sb.append(", debug=")
        sb.append(debug)
        sb.append(")")
        return sb.toString()
    }
}

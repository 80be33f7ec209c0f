/*
 * Lazily builds the per-platform initAdapters log line, pairing one PlatformSource with its app
 * id.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import kotlin.jvm.internal.Lambda

internal class PromoterManagerInitAdapters3_1(private val platform: PlatformSource, private val appId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The platform is rendered with its toString(), so the line shows whatever that returns.
        return "initAdapters — init " + this.platform + " (appId=" + this.appId + ")"
    }
}

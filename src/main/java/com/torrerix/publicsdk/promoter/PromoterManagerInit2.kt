/*
 * Lazily builds the init() summary from a PromoterConfig: platform keys, placement count, app
 * name, debug, theme status and multi-process flag.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerInit2(private val config: PromoterConfig) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // Privacy config is logged only as present or absent, so none of its contents reach the
        // log.
        return "init — platforms=" + config.platformAppIds.keys + ", placements=" + config.placements.size + ", appName=" + config.appName + ", debug=" + config.debug + ", themeStatus=" + config.themeStatus + ", supportMultiProcess=" + config.supportMultiProcess + ", privacy=" + (config.privacyConfig != null)
    }
}

/*
 * Singleton log message for a rejected duplicate init() call, naming the platforms of the config
 * already stored.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerInit1 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The ?. chain makes the platform list print as null when promoterConfigRef holds no
        // config.
        return "init — ⚠️ already initialized (platforms=" + PromoterManager.promoterConfigRef.get()?.platformAppIds?.keys + "), reject duplicate. Use setAdPrivacyConfig() / setEnabled() for incremental updates."
    }
}

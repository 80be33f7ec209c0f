/*
 * Singleton log message for an initFromBackend() call rejected because initialization already
 * happened.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerInitFromBackend2 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "initFromBackend — ⚠️ already initialized, reject duplicate"
    }
}

/*
 * Singleton log message for a null ad strategy, announcing that ready listeners are notified with
 * onFailed.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerInitFromBackend5 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "ad strategy null, notifying ready listeners (onFailed)"
    }
}

/*
 * Singleton log message emitted when adapter init is replayed with a pending activity.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerInit4_1 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "replaying adapter init with pending activity"
    }
}

/*
 * Lazily builds the initFromBackend failure log from the caught exception, and a null message
 * prints as "null".
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerInitFromBackend6(private val e: Exception) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "initFromBackend failed: " + this.e.message + ", notifying ready listeners (onFailed)"
    }
}

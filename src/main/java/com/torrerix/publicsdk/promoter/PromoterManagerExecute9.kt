/*
 * Lazily builds the warning for execute() called with a placement id that the current config does
 * not contain.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute9(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ placement not found in config"
    }
}

/*
 * Lazily builds the warning logged when adapter init never started and there is no pending
 * activity to start it with.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute7(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ adapter init never started and no pending activity, platforms will fail isInitialized() check"
    }
}

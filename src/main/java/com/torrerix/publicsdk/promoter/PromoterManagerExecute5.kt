/*
 * Lazily builds the log text reporting that execute() for a placement was blocked by the frequency
 * limit.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute5(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ frequency limit blocked"
    }
}

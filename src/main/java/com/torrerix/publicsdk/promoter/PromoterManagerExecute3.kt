/*
 * Lazily builds the log text reporting that execute() for a placement ran before initialization.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute3(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ not initialized"
    }
}

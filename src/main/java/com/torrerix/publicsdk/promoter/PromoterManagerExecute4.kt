/*
 * Lazily builds the log text reporting that execute() was skipped because promotion is disabled.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute4(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ disabled"
    }
}

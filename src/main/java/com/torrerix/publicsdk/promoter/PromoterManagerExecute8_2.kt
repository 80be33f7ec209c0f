/*
 * Lazily builds the log line that execute() emits for a placement once the awaited adapter init
 * has completed.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute8_2(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — adapter init completed"
    }
}

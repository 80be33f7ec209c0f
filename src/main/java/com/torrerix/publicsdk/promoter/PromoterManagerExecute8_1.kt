/*
 * Lazily builds the log line that execute() emits for a placement while it waits for adapter init
 * to complete.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute8_1(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — waiting for adapter init to complete"
    }
}

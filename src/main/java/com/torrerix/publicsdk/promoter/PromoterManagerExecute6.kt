/*
 * Lazily builds the warning logged when init reached Done without starting adapter init, and
 * execute() recovers by launching it with the pending activity.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal class PromoterManagerExecute6(private val placementId: String) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "execute(" + placementId + ") — ⚠️ adapter init never started (initOutcome=Done but adapterInitDone=false), recovering by launching now with pending activity"
    }
}

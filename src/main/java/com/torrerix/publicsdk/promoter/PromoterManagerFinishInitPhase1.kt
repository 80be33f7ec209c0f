/*
 * Singleton log message: adapter init is still running, so marking init Done waits for its
 * completion.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.internal.Lambda

internal object PromoterManagerFinishInitPhase1 : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "finishInitPhase — adapter init in flight, defer Done to its completion"
    }
}

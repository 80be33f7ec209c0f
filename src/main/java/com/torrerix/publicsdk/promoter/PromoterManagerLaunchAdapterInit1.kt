/*
 * Passes newJob and the given nullable Throwable to PromoterManager.onAdapterInitFinished, so the
 * manager learns which job ended and with what error.
 */
package com.torrerix.publicsdk.promoter

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Lambda

internal class PromoterManagerLaunchAdapterInit1(private val newJob: Job) : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        PromoterManager.onAdapterInitFinished(newJob, e)
    }
}

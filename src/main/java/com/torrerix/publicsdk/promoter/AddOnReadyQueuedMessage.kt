package com.torrerix.publicsdk.promoter

import kotlinx.coroutines.Job

/** Lazy [SDKLogger] message for queued delayed-ready callbacks — includes timeout and [PromoterManager.initialized]. */
class AddOnReadyQueuedMessage(
    private val timeoutMs: Long,
    private val job: Job?,
) : () -> String {
    /**
     * Both fields are read when the message is built, and initJobActive prints "null" when there
     * is no init job.
     */
    override fun invoke(): String =
        "addOnReadyListener — queued (timeoutMs=$timeoutMs, initialized=${PromoterManager.initialized}, initJobActive=${job?.isActive})"
}

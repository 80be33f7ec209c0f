package com.torrerix.publicsdk.promoter

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block launched for a listener added after init failed: replays the [outcome] cause to
 * [onFailed].
 */
class AddOnReadyFailedTask(
    private val onFailed: (Throwable?) -> Unit,
    private val outcome: PromoterManager.InitOutcome,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // outcome must be a Done, or the cast throws before onFailed runs. The stored cause is
        // passed on unchanged.
        onFailed((outcome as PromoterManager.InitOutcome.Done).cause)
    }
}

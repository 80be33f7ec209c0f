package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.util.SDKLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Background task that enforces [PromoterManager.addOnReadyListener]’s `timeoutMs`: after [timeoutMs],
 * if listeners still contain this registration, remove them and notify [onFailed] with `null`.
 */
class AddOnReadyWatchdog(
    private val timeoutMs: Long,
    private val onFailed: (Throwable?) -> Unit,
    private val onSuccess: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero or negative timeoutMs makes delay return at once.
        delay(timeoutMs)
        val removed: Boolean
        synchronized(PromoterManager.readyLock) {
            // Matches by reference on both callbacks, so equal but distinct lambdas are not
            // removed. Duplicate registrations of the same pair are all removed.
            removed = PromoterManager.readyListeners.removeAll {
                it.onSuccess === onSuccess && it.onFailed === onFailed
            }
        }
        // If no entry is left, onFailed is not called here, and it is called at most once even for
        // duplicates. It runs outside readyLock.
        if (removed) {
            SDKLogger.w("Promoter") { "addOnReadyListener — ⏰ timeout ${timeoutMs}ms, firing onFailed(null)" }
            onFailed(null)
        }
    }
}

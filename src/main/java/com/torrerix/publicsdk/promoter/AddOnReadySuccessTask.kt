package com.torrerix.publicsdk.promoter

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block launched for a listener added after the SDK is already ready — dispatches
 * [onSuccess].
 */
class AddOnReadySuccessTask(private val onSuccess: () -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Calls onSuccess in the launching coroutine's context, so anything it throws goes to that
     * coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
    }
}

/*
 * Matches a pending login flow to a later third-party callback by string key. awaitNext registers
 * a CompletableDeferred for the key, and the deliver methods remove it and complete it with a
 * LoginResult or an error. awaitNext must run before delivery, because a delivery for a key with
 * nothing pending is silently dropped.
 */
package com.torrerix.publicsdk.util

import com.torrerix.publicsdk.auth.model.LoginResult

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object OAuthCallbackBus {

    // Guarantees at-most-once deliver per key
    private val pending = ConcurrentHashMap<String, CompletableDeferred<LoginResult>>()

    fun awaitNext(key: String): Deferred<LoginResult> {
        val callback = CompletableDeferred<LoginResult>()
        // A second awaitNext on the same key cancels the earlier waiter, so only the newest caller
        // can receive the result.
        pending[key]?.cancel(CancellationException("Replaced by new awaitNext"))
        pending[key] = callback
        return callback
    }

    fun deliverSuccess(key: String, accessToken: String, refreshToken: String = "", expiresIn: Long) {
        pending.remove(key)?.complete(LoginResult(accessToken, refreshToken, expiresIn))
    }

    fun deliverFailure(key: String, error: Throwable) {
        pending.remove(key)?.completeExceptionally(error)
    }

    fun deliverCanceled(key: String) {
        deliverFailure(key, CancellationException("User canceled"))
    }

    fun clearAll() {
        pending.keys.forEach { key -> pending.remove(key)?.cancel(CancellationException("Bus cleared")) }
    }
}

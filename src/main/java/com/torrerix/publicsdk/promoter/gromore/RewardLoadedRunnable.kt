/*
 * Delayed fallback that resumes a rewarded load coroutine unless a listener callback has already
 * claimed the shared resumed flag.
 */
package com.torrerix.publicsdk.promoter.gromore

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class RewardLoadedRunnable(private val resumed: AtomicBoolean, private val cont: CancellableContinuation<Unit>) : Runnable {
    override fun run() {
        if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(Unit)
    }
}

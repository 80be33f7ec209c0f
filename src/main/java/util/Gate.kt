package util

import java.util.concurrent.atomic.AtomicInteger

/**
 * One placement's race between its load callback and its timeout: OPEN until the ad loads
 * (ENTERED) or the chain gives the placement up (DONE). Each step is taken once.
 */
class Gate {
    private val state = AtomicInteger(OPEN)

    /** OPEN → ENTERED: the loaded ad may be shown. */
    fun tryEnter(): Boolean = state.compareAndSet(OPEN, ENTERED)

    /** Not yet given up: the placement's callbacks still act. */
    fun isOpen(): Boolean = state.get() != DONE

    /** Neither loaded nor given up. */
    fun isPending(): Boolean = state.get() == OPEN

    /** OPEN → DONE: the timeout gives the placement up before it loaded. */
    fun tryAdvance(): Boolean = state.compareAndSet(OPEN, DONE)

    /** OPEN or ENTERED → DONE: the placement is given up, loaded or not. */
    fun tryComplete(): Boolean = state.getAndSet(DONE) != DONE

    private companion object {
        const val OPEN = 0
        const val ENTERED = 1
        const val DONE = 2
    }
}

package app.semaphore

/**
 * Releases [owner] for the token held by [waiter] when the waiting call is cancelled.
 * For any [kind] other than 0 the token is first stored in the owner's atomic field.
 */
internal class CancellationHandler(
    val owner: SemaphoreContinuation,
    val waiter: SemaphoreCell,
    val kind: Int,
) : (Throwable) -> Unit {
    /**
     * Kind 0 only cancels; any other kind first writes the token into the owner's atomic waiter
     * field, then cancels with that same token.
     */
    override fun invoke(cause: Throwable) {
        when (kind) {
            0 -> owner.cancelWith(waiter.token)
            else -> {
                val updater = SemaphoreContinuation.waiterUpdater
                updater[owner] = waiter.token

                owner.cancelWith(waiter.token)
            }
        }
    }
}

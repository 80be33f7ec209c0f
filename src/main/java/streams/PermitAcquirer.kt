package streams

import app.semaphore.Semaphore
import kotlinx.coroutines.runInterruptible
import request.Options

internal class PermitAcquirer(
    private val source: SourceBase,
    private val scope: Options,
    private val semaphore: Semaphore,
    private val loader: DecodePolicy
) {
    suspend fun acquire(): DecodeResult {
        // This sits outside the try, so a failed acquire never releases a permit it does not hold.
        semaphore.acquire()

        try {
            // The blocking work runs in the caller's context and is interrupted on cancellation.
            return runInterruptible {
                decodeSource(source, scope, loader)
            }
        } finally {
            // The permit is returned on success, failure and cancellation alike.
            semaphore.release()
        }
    }
}

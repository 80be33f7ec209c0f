/*
 * Opens its BufferedSource through the supplied function only on first request and reuses it after
 * that, with both close and openSource synchronized on this instance.
 */
package streams

import app.FalconByteArray
import okio.BufferedSource
import util.closeQuietly

internal class LazySource(
    private var source: BufferedSource?,
    private val openSource: () -> BufferedSource,
    private val metadata: FalconByteArray,
) : SourceBase() {
    private var closed = false

    @Synchronized
    override fun close() {
        closed = true
        source?.closeQuietly()
    }

    override fun getMetadata(): FalconByteArray {
        return metadata
    }

    @Synchronized
    override fun openSource(): BufferedSource {
        // Once closed, every later request throws IllegalStateException rather than reopening.
        if (closed) throw IllegalStateException("closed")

        source?.let { return it }

        source = openSource.invoke()
        return source!!
    }
}

/*
 * Implements Flow with a kind switch. Kind 0 maps a Room entity flow through FlowCollectorAdapter,
 * kind 1 runs a start action before collecting the source, and other kinds combine an array of
 * flows through a five-argument mapper. SafeCollector is internal to kotlinx.coroutines, hence the
 * visibility suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.document.repository

import app.documents.ui.DocumentsFilterMapper
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.internal.SafeCollector

class TransformFlow<T : Any>(
    val kind: Int,
    val source: Any?,
    val transform: Any?
) : Flow<T> {

    constructor(source: Flow<T>, action: suspend FlowCollector<T>.() -> Unit) : this(1, source, action)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            0 -> {
                val adapter = FlowCollectorAdapter<Any?>(0, collector, transform as FolderRepository)
                (source as Flow<Any?>).collect(adapter)
            }
            1 -> {
                // Runs the start action on a safe collector before collecting the source
                val initAction = transform as suspend FlowCollector<T>.() -> Unit
                val safeCollector = SafeCollector(collector, currentCoroutineContext())
                try {
                    safeCollector.initAction()
                } finally {
                    // Releasing in finally frees the safe collector's intercepted continuation
                    // even when the start action throws.
                    safeCollector.releaseIntercepted()
                }
                (source as Flow<T>).collect(collector)
            }
            else -> {
                // The mapper is a five-argument suspend lambda (documents, sort, grid, selecting, selected).
                val filterMapper = transform as DocumentsFilterMapper as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
                combine(*(source as Array<Flow<Any?>>)) { values -> filterMapper(values[0], values[1], values[2], values[3], values[4]) }
                    .collect(collector as FlowCollector<Any?>)
            }
        }
    }
}

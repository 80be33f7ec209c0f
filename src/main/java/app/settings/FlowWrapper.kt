@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * mode sets how delegate is cast: 0 Flow, 1 builder block, 2 TransformFlow (as a Flow), 3 and above
 * SharedFlow. A delegate that doesn't match its mode throws ClassCastException on collect.
 */
class FlowWrapper(
    private val delegate: Any,
    private val mode: Int,
) : Flow<Any?> {


    /**
     * A lambda delegate always takes the mode 1 builder-block path.
     */
    constructor(flow: Function2<*, *, *>) : this(
        flow,
        mode = 1
    )

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (delegate as Flow<*>).collect(
                PreferenceMapper(collector, 0)
            )

            1 -> {
                // The builder block emits through a context-checked collector that is always released afterwards
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (delegate as suspend FlowCollector<Any?>.() -> Unit)
                        .invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }

            2 -> (delegate as Flow<*>)
                .collect(PreferenceMapper(collector, 2))

            3 -> (delegate as SharedFlow<*>)
                .collect(PreferenceMapper(collector, 3))

            else -> (delegate as SharedFlow<*>)
                .collect(PreferenceMapper(collector, 4))
        }
    }
}

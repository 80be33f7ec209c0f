/*
 * Keeps the state that collectStates holds across a suspension. On resume, invokeSuspend stores
 * the result, ORs the top bit into label and calls collectStates again with this continuation.
 */
package app.ui.collect

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class CollectContinuation(
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {

    var lock: Ref.ObjectRef<Any?>? = null
    var collector: StateCollector? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or 0x80000000u.toInt()
        return collectStates(null, this)
    }
}

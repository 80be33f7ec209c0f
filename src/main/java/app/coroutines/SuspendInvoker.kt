/*
 * Unwraps the element values of the three Ref.ObjectRef arguments and passes them, with the
 * remaining arguments unchanged, to ComposableLambdas.execute, returning whatever that call
 * returns.
 */
package app.coroutines

import app.model.CallbackHolder
import app.model.DnsRecord
import app.queue.Payload
import app.work.AdInfo
import app.work.ChannelRef
import kotlin.jvm.internal.Ref

suspend fun suspendInvoke(
    owner: ComposableLambdas,
    suspendA: Ref.ObjectRef<Payload>,
    suspendB: Ref.ObjectRef<DnsRecord>,
    suspendC: ChannelRef,
    suspendD: Any?,
    suspendE: Ref.ObjectRef<AdInfo>,
    suspendF: CallbackHolder,
): Any? =
    ComposableLambdas.execute(
        owner,
        suspendA.element,
        suspendB.element,
        suspendC,
        suspendD,
        suspendE.element,
        suspendF,
    )

/*
 * Coroutine body that hands a captured list to PageStitcher.stitch and returns whatever that call
 * produces. Unlike the Unit-returning bodies nearby, invoke passes the stitch result straight back
 * to its caller. create gives each fresh instance the same ArrayList reference.
 */
package app.ui.export;

import app.scan.PageStitcher;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared by reference rather than copied, so changes the caller makes before the body runs are
     * seen by stitch.
     */
    public final ArrayList items;

    public ListCollector(ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.items = arrayList;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListCollector(this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the given continuation and returns invokeSuspend's value
        // directly.
        return ((ListCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // There is no suspension point, so the stitched result comes back within the same call.
        return PageStitcher.stitch(this.items);
    }
}

/*
 * Second continuation type for PreferenceMapper.emit with the same resume steps: the result is
 * saved in result, label gains its sign bit, and emit is called again with null and this
 * continuation.
 */
package app.image;

import app.settings.PreferenceMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreferenceMapper this$0;

    public SecondEmitContinuation(PreferenceMapper mapper, Continuation continuation) {
        super(continuation);
        this.this$0 = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}

/*
 * Reports a stored int to a callback and then sets a MutableState to false, in that order, each
 * time it is invoked.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.callbacks.ValueCallback;
import app.core.NoResult;

import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {

    public final ValueCallback callback;
    public final int value;
    public final MutableState state;

    public DismissAction(ValueCallback callback, int value, MutableState state) {
        this.callback = callback;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        ValueCallback callback = this.callback;
        MutableState state = this.state;
        // The state is cleared only after the callback returns; if the callback throws, the state
        // keeps its previous value.
        callback.invoke(this.value);
        state.setValue(Boolean.FALSE);
        return NoResult.INSTANCE;
    }
}

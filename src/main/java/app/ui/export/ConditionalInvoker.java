/*
 * A no-argument callback that, when invoked, runs exactly one of two navigation callbacks and then
 * returns Unit. The choice comes from a flag fixed at construction.
 */
package app.ui.export;

import app.navigation.NavCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvoker implements Function0 {
    public final boolean condition;
    public final NavCallback ifTrue;
    public final NavCallback ifFalse;

    public ConditionalInvoker(boolean z, NavCallback navCallback, NavCallback navCallback2) {
        this.condition = z;
        this.ifTrue = navCallback;
        this.ifFalse = navCallback2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        NavCallback ifTrue = this.ifTrue;
        NavCallback ifFalse = this.ifFalse;
        // The flag cannot change after construction, so every call takes the same branch. A null
        // callback on the chosen branch throws NullPointerException.
        if (this.condition) {
            ifTrue.invoke();
        } else {
            ifFalse.invoke();
        }
        return Unit.INSTANCE;
    }
}

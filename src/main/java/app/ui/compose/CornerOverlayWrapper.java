/*
 * Calls the TouchRipple composable again with the four colors, filled flag, five-argument content
 * function and modifier captured at construction. This lets the same call be repeated later with
 * only a Composer supplied.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class CornerOverlayWrapper implements Function2 {
    public final long outerColor;
    public final long innerColor;
    public final long handleColor;
    public final long highlightColor;
    public final boolean filled;
    public final Function5 content;
    public final Modifier modifier;
    public final int flags;

    public CornerOverlayWrapper(long outerColor, long innerColor, long handleColor, long highlightColor, boolean filled, Function5 content, Modifier modifier, int flags) {
        this.outerColor = outerColor;
        this.innerColor = innerColor;
        this.handleColor = handleColor;
        this.highlightColor = highlightColor;
        this.filled = filled;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int flags = this.flags;
        Composer composer = (Composer)composerArg;
        // The stored flags get their lowest bit set and pass through updateChangedFlags before
        // being passed on as the changed mask. The changed argument given to invoke is never read.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        Function5 content = this.content;
        Modifier modifier = this.modifier;
        TouchRippleKt.TouchRipple(this.outerColor, this.innerColor, this.handleColor, this.highlightColor, this.filled, content, modifier, composer, changed);
        return Unit.INSTANCE;
    }
}

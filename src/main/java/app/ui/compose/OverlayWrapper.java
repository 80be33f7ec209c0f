/*
 * Calls FavoriteButton.Content again with the filled flag, modifier and defaults mask captured at
 * construction, so the same call can be repeated later with only a Composer supplied.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayWrapper implements Function2 {
    public final boolean filled;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public OverlayWrapper(boolean filled, Modifier modifier, int changed, int defaults) {
        this.filled = filled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changed = this.changed;
        Composer composer = (Composer)composerArg;
        // The stored changed mask gets its lowest bit set and passes through updateChangedFlags.
        // The changed argument given to invoke is unused.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        Modifier modifier = this.modifier;
        int defaults = this.defaults;
        FavoriteButton.Content(this.filled, modifier, composer, updatedFlags, defaults);
        return Unit.INSTANCE;
    }
}

/*
 * Re-invokes SplashDot with the captured long value, modifier and flags of the original call,
 * ignoring the changed argument that invoke receives.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class ModifierComposable implements Function2 {
    public final long value;
    public final Modifier modifier;
    public final int changed;

    public ModifierComposable(long value, Modifier modifier, int changed) {
        this.value = value;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // The low bit added here forces SplashDot to recompose rather than skip.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SplashScreenKt.SplashDot(this.value, this.modifier, composer, updateChangedFlags);
        return NoResult.INSTANCE;
    }
}

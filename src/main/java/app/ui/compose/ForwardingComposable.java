/*
 * Re-invokes one of three splash composables with a stored float and the changed flags of the
 * original call. kind picks the target: 0 for SplashContent, 1 for ProgressRow, and any other
 * value for ProgressBar. The changed argument passed to invoke is ignored; only the saved flags
 * are used.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class ForwardingComposable implements Function2 {
    public final int kind;
    public final float value;
    public final int changed;

    public ForwardingComposable(float value, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        switch (this.kind) {
            case 0: {
                // ORing in 1 sets the low flag bit, which the called composable reads as a forced
                // recomposition. updateChangedFlags then adjusts the saved flags for the repeated
                // call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SplashScreenKt.SplashContent(this.value, composer, updateChangedFlags);
                return NoResult.INSTANCE;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SplashScreenKt.ProgressRow(this.value, composer, updateChangedFlags);
                return NoResult.INSTANCE;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SplashScreenKt.ProgressBar(this.value, composer, updateChangedFlags);
                return NoResult.INSTANCE;
            }
        }
    }
}

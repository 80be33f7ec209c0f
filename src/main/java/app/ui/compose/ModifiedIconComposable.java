/*
 * Re-invokes ScanLineAnimation.ScanLine with the captured long value, count, modifier and the
 * flags of the original call. The changed argument given to invoke is not read.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class ModifiedIconComposable implements Function2 {
    public final long value;
    public final int count;
    public final Modifier modifier;
    public final int changed;

    public ModifiedIconComposable(long value, int count, Modifier modifier, int changed) {
        this.value = value;
        this.count = count;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // ORing in 1 sets the low bit that forces ScanLine to recompose rather than skip with the
        // saved flags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ScanLineAnimation.ScanLine(this.value, this.count, this.modifier, composer, updateChangedFlags);
        return NoResult.INSTANCE;
    }
}

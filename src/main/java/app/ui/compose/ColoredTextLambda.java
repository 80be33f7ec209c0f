/*
 * Shows a label in the theme's primary color when its index equals the selected index, and in
 * onSurface otherwise. The body sits behind the usual masked changed-flag skip check.
 */
package app.ui.compose;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class ColoredTextLambda implements Function2 {

    public final String text;
    public final int index;
    /**
     * Index of the highlighted item. For example, index 2 with selectedIndex 2 draws in primary,
     * while index 1 draws in onSurface.
     */
    public final int selectedIndex;

    public ColoredTextLambda(String text, int index, int selectedIndex) {
        this.text = text;
        this.index = index;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        long color;
        Composer composer = (Composer) composerObject;
        if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
            if (this.index == this.selectedIndex) {
                // Each branch has its own replace group key, so switching between the selected and
                // unselected color replaces the group instead of mixing their slots.
                composer.startReplaceGroup(95753498);
                color = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(95855736);
                color = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU();
                composer.endReplaceGroup();
            }
            // color is always set by one of the two branches before Text reads it. Text's trailing
            // integer marks which arguments take their defaults, so passing a real value where a
            // placeholder now stands means changing that mask too.
            TextKt.Text__4IGK_g(this.text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
        } else {
            composer.skipToGroupEnd();
        }
        return NoResult.INSTANCE;
    }
}

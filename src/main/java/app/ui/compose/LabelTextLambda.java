/*
 * Shows a single captured string as Compose text in one of three styles chosen by kind: the
 * theme's labelLarge, the surrounding default style, or a 24 sp bodyLarge in the theme's onSurface
 * color. Each branch runs the usual masked changed-flag skip check and returns NoResult.INSTANCE.
 */
package app.ui.compose;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnitKt;

import app.core.NoResult;
import app.theme.AppTypography;

import kotlin.jvm.functions.Function2;

public final class LabelTextLambda implements Function2 {
    /**
     * 0 selects labelLarge, 1 the plain style, and any other value the large onSurface style.
     */
    public final int kind;
    public final String text;

    public LabelTextLambda(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {

        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The style is read from MaterialTheme during composition, so it follows
                    // whatever typography the enclosing theme provides.
                    TextStyle labelLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)
                            .getLabelLarge();
                    TextKt.Text__4IGK_g(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            labelLarge,
                            composer, 0, 0, 65534);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // With no style argument, the text falls back to the default text style of its
                    // surroundings.
                    TextKt.Text__4IGK_g(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The style comes from the static AppTypography object rather than from
                    // MaterialTheme, so typography overrides in the enclosing theme do not reach
                    // this branch.
                    TextStyle bodyLarge = AppTypography.typography.getBodyLarge();
                    long onSurface = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)
                            .getOnSurface_0d7_KjU();
                    // The explicit 24 sp size and onSurface color passed to Text take precedence
                    // over the matching values inside bodyLarge.
                    long fontSize = TextUnitKt.getSp(24);
                    TextKt.Text__4IGK_g(this.text, null, onSurface, 0L, null, null, null, 0L, null, null, fontSize, 0,
                            false, 0, 0, null, bodyLarge, composer, 0, 6, 64506);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
        }
    }
}

/*
 * Draws the default folder-off icon, tinted with the theme's onSurfaceVariant color and without a
 * content description, so it carries no accessibility label. The same masked changed-flag check as
 * the other icon lambdas decides whether to draw or keep the previous output.
 */
package app.ui.compose;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class FolderOffIconLambda implements Function2 {
    public static final FolderOffIconLambda INSTANCE = new FolderOffIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
            // No modifier is passed, so the icon takes Icon's default size.
            IconKt.Icon_ww6aTOc(FolderOffKt.getFolderOff(Icons.INSTANCE.getDefault()), null, null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(),
                    composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return NoResult.INSTANCE;
    }
}

/*
 * Draws the default folder icon in onSurfaceVariant with no description. It reuses the output of
 * the last composition when the masked changed flags equal 2 and skipping is allowed. One
 * stateless INSTANCE serves every caller.
 */
package app.ui.compose;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FolderKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;

import app.core.NoResult;

import kotlin.jvm.functions.Function2;

public final class FolderIconLambda implements Function2 {
    public static final FolderIconLambda INSTANCE = new FolderIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
            // The tint is taken from the current color scheme, so the icon follows the enclosing
            // theme's colors.
            IconKt.Icon_ww6aTOc(FolderKt.getFolder(Icons.INSTANCE.getDefault()), null, null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(),
                    composer, 48, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return NoResult.INSTANCE;
    }
}

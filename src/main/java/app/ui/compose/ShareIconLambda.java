/*
 * Draws the default share icon at 20 dp with a localized description and the theme's
 * onSurfaceVariant tint. When the masked changed flags equal 2 and the composer may skip, it keeps
 * the previous output instead. The stateless lambda lives in one shared INSTANCE.
 */
package app.ui.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.core.NoResult;

import com.torrerix.pdfscanner.R;

import kotlin.jvm.functions.Function2;

public final class ShareIconLambda implements Function2 {
    public static final ShareIconLambda INSTANCE = new ShareIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
            ImageVector share = ShareKt.getShare(Icons.INSTANCE.getDefault());
            // The description is looked up during composition, so it follows the current locale's
            // resources.
            String description = StringResources_androidKt.stringResource(R.string.share_icon_description, composer, 0);
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)
                    .getOnSurfaceVariant_0d7_KjU();
            // The tint is read from the color scheme each time the body runs, so the icon follows
            // theme changes.
            IconKt.Icon_ww6aTOc(share, description, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20)), tint, composer, 384, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return NoResult.INSTANCE;
    }
}

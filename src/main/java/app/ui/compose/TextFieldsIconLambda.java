/*
 * Draws a 20 dp text-formatting icon with a localized content description, tinted with the theme's
 * onSurfaceVariant color. The body runs unless the changed flags masked with 11 equal 2 and the
 * composer can skip; in that case skipToGroupEnd keeps the previous output. One shared instance
 * serves every caller because the lambda captures nothing.
 */
package app.ui.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.TextFieldsKt;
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

public final class TextFieldsIconLambda implements Function2 {
    public static final TextFieldsIconLambda INSTANCE = new TextFieldsIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
            ImageVector textFields = TextFieldsKt.getTextFields(Icons.INSTANCE.getDefault());
            // The string resource gives the icon an accessibility label, unlike the folder icons,
            // which pass a null description.
            String description = StringResources_androidKt.stringResource(R.string.text_formatting_icon_description, composer, 0);
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)
                    .getOnSurfaceVariant_0d7_KjU();
            // Modifier size fixes both width and height at 20 dp.
            IconKt.Icon_ww6aTOc(textFields, description, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20)), tint, composer, 384, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return NoResult.INSTANCE;
    }
}

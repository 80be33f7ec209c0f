/*
 * Composable body that draws a back-arrow icon. It is shared as one static instance, so a single
 * lambda object serves every composition that wraps it.
 */
package app.ui.export;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.torrerix.pdfscanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackArrowIcon implements Function2 {
    public static final BackArrowIcon instance = new BackArrowIcon();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // This is the standard Compose skip check. When the change flags report nothing new and
        // the composer allows skipping, the earlier output is kept and the icon is not drawn
        // again.
        if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The resource string becomes the icon's content description for accessibility. The
            // tint is the theme's onSurface colour, so the arrow follows the active colour scheme.
            String stringResource = StringResources_androidKt.stringResource(R.string.acd_back, composer, 0);
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), stringResource, null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(), composer, 0, 4);
        }
        return Unit.INSTANCE;
    }
}

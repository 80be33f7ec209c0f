/*
 * Draws the filled Close icon with the localized close string as its content description, and
 * leaves size and tint to the Icon defaults. A single shared instance is wrapped by
 * DocumentsComposables.
 */
package app.documents.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function2;
import com.torrerix.pdfscanner.R;

public final class CloseIcon implements Function2 {
    public static final CloseIcon instance;

    static {
        CloseIcon closeIcon = new CloseIcon();
        instance = closeIcon;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // When the change flags show nothing changed and the composer allows skipping, the earlier
        // output is kept and no Icon call is made.
        if ((((Number) changed).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), StringResources_androidKt.stringResource(R.string.close, composer, 0), null, 0L, composer, 0, 12);
        }
        return F2.y_2.a;
    }
}

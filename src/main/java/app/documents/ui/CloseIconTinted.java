/*
 * Draws the Close icon at 18 dp, tinted with the theme's onSurfaceVariant color and labelled with
 * the cancel_selection string. A single static instance is shared through DocumentsComposables.
 */
package app.documents.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import com.torrerix.pdfscanner.R;

public final class CloseIconTinted implements Function2 {
    public static final CloseIconTinted instance;

    static {
        CloseIconTinted closeIconTinted = new CloseIconTinted();
        instance = closeIconTinted;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // This uses the same skip rule as the other icon lambdas: unchanged inputs plus a skipping
        // composer keep the last output.
        if ((((Number) changed).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImageVector close = CloseKt.getClose(Icons.INSTANCE.getDefault());
            String stringResource = StringResources_androidKt.stringResource(R.string.cancel_selection, composer, 0);
            // The tint is read from MaterialTheme on every run of the else branch, so it follows
            // whichever color scheme is current at composition time.
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            IconKt.Icon_ww6aTOc(close, stringResource, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(18)), tint, composer, 384, 0);
        }
        return F2.y_2.a;
    }
}

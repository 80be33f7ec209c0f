/*
 * Draws the Search icon at 20 dp, tinted with the theme's onSurfaceVariant color and with no
 * content description. A single shared instance is wrapped by DocumentsComposables.
 */
package app.documents.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;

public final class SearchIcon implements Function2 {
    public static final SearchIcon instance;

    static {
        SearchIcon searchIcon = new SearchIcon();
        instance = searchIcon;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // Drawing is skipped when the change flags show nothing changed and the composer allows
        // it.
        if ((((Number) changed).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImageVector search = SearchKt.getSearch(Icons.INSTANCE.getDefault());
            // The tint is looked up from the current MaterialTheme color scheme each time the icon
            // is drawn.
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            // A null description means the icon adds no accessibility label of its own.
            IconKt.Icon_ww6aTOc(search, (String) null, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), tint, composer, 432, 0);
        }
        return F2.y_2.a;
    }
}

/*
 * Draws the SelectAll icon with the theme's onSurface tint. It is labelled with clear_selection
 * when allSelected is true and with select_all otherwise. Unlike the singleton icons, a new
 * instance is built each time, with the flag fixed in its constructor.
 */
package app.documents.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SelectAllKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function2;
import com.torrerix.pdfscanner.R;

public final class SelectAllIcon implements Function2 {
    /**
     * This is set once at construction, so a change in selection state needs a new instance to
     * change the label.
     */
    public final boolean allSelected;

    public SelectAllIcon(boolean allSelected) {
        this.allSelected = allSelected;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        String stringResource;
        Composer composer = (Composer) composerArg;
        if ((((Number) changed).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImageVector selectAll = SelectAllKt.getSelectAll(Icons.INSTANCE.getDefault());
            // Each branch sits in its own replace group with a distinct key. When allSelected
            // flips, the composer replaces the old branch's string lookup instead of matching it
            // against the other branch.
            if (this.allSelected) {
                composer.startReplaceGroup(-1394904873);
                stringResource = StringResources_androidKt.stringResource(R.string.clear_selection, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1394770178);
                stringResource = StringResources_androidKt.stringResource(R.string.select_all, composer, 0);
                composer.endReplaceGroup();
            }
            IconKt.Icon_ww6aTOc(selectAll, stringResource, null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(), composer, 0, 4);
        }
        return F2.y_2.a;
    }
}

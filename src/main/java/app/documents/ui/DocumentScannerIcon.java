/*
 * Draws the DocumentScanner icon at a fixed 22 dp with the default tint and no content
 * description. One shared instance is wrapped by DocumentsComposables.
 */
package app.documents.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DocumentScannerKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;

public final class DocumentScannerIcon implements Function2 {
    public static final DocumentScannerIcon instance;

    static {
        DocumentScannerIcon documentScannerIcon = new DocumentScannerIcon();
        instance = documentScannerIcon;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // If the change flags report no change and the composer may skip, the group is skipped and
        // the previous drawing stays.
        if ((((Number) changed).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The null description gives this icon no accessibility label of its own.
            IconKt.Icon_ww6aTOc(DocumentScannerKt.getDocumentScanner(Icons.INSTANCE.getDefault()), (String) null, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(22)), 0L, composer, 432, 8);
        }
        return F2.y_2.a;
    }
}

/*
 * Renders one of nine small Compose bodies, picked by kind, from a single captured value: an icon,
 * count messages built from string resources, icon and text buttons, or the splash screen wrapped
 * in the app theme. Every branch has the same shape. It checks the changed flags and the
 * composer's skipping state, then either emits its content or calls skipToGroupEnd, and it returns
 * NoResult.INSTANCE. The value must have the type the chosen branch casts it to, so whoever
 * creates an instance must pair kind and value correctly.
 */
package app.ui.compose;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ui.compose.ClickAction;
import app.folder.manager.ButtonLambdas;
import app.callbacks.ValueCallback;
import app.core.NoResult;
import app.data.FolderEntry;
import app.documents.ui.DocumentsComposables;
import app.documents.ui.ReadyState;
import app.ocr.MenuLambdas;
import app.navigation.NavCallback;
import app.splash.SplashContent;
import app.theme.AppThemeKt;

import com.torrerix.pdfscanner.R;
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Composable content for several screens; kind selects which body runs.
public final class ScreenContentLambda implements Function2 {

    /**
     * Selects the branch in invoke. Values 0 to 7 each have their own case; every other number,
     * negative ones included, runs the splash branch.
     */
    public final int kind;
    /**
     * Captured argument whose type depends on kind: an ImageVector for 0, a Set for 1, a
     * ClickAction for 2, a ValueCallback for 3, a ReadyState for 4, a FolderEntry for 5, a
     * Function0 for 6, a NavCallback for 7 and a SplashActivity otherwise. A mismatched type fails
     * with ClassCastException only when invoke runs.
     */
    public final Object value;

    public ScreenContentLambda(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {

        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                // The body is skipped only when the changed flags masked with 11 equal 2 and the
                // composer allows skipping. For example, 6 & 11 is 2 and may skip, while 3 & 11 is
                // 3 and always emits. skipToGroupEnd keeps what the previous composition emitted
                // for this group.
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // No content description is passed, so the icon carries no accessibility
                    // label.
                    IconKt.Icon_ww6aTOc((ImageVector) this.value, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    Set set = (Set) this.value;
                    // The set's size fills the count placeholder of the imported message, so an
                    // empty set shows 0. The text uses the theme's titleMedium style.
                    TextKt.Text__4IGK_g(
                            StringResources_androidKt.stringResource(R.string.bulk_import_documents_imported_message, new Object[]{Integer.valueOf(set.size())}, composer, 64), null,
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleMedium(),
                            composer, 0, 0, 65534);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The captured ClickAction is the button's click handler, and the shared
                    // clickActionIcon lambda draws the button's content.
                    IconButtonKt.IconButton((ClickAction) this.value, null, false, null, null, (Function2) DocumentsComposables.clickActionIcon, composer, 196608, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The replace group with a fixed key gives the remembered click handler its
                    // own slot. The start and end calls must stay paired around the remember
                    // logic.
                    composer.startReplaceGroup(670811270);
                    ValueCallback callback = (ValueCallback) this.value;
                    boolean changed = composer.changed(callback);
                    Object remembered = composer.rememberedValue();
                    // A new CallbackClickAction is built only when the callback differs from the
                    // one seen last time or nothing has been remembered yet. Recompositions with
                    // the same callback therefore hand IconButton the same handler instance.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new CallbackClickAction(callback, 1);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) DocumentsComposables.callbackActionIcon, composer, 196608, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The number of selected items in the ready state becomes the count argument
                    // of the selection string, so an empty selection shows 0.
                    TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.documents_selection_count, new Object[]{Integer.valueOf(((ReadyState) this.value).selectedItems.size())}, composer, 64), null, 0L,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // documentCount is handed to the string resource as it is, with no size call
                    // or boxing here.
                    TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.folder_item_document_count, new Object[]{((FolderEntry) this.value).documentCount}, composer, 64), null, 0L, 0L, null,
                            null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The captured Function0 is the button's click handler; its label comes from
                    // the shared textButtonContent lambda.
                    ButtonKt.TextButton((Function0) this.value, null, false, null, null, null, null, null, null, (Function3) ButtonLambdas.textButtonContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // The NavCallback itself is the click handler, and
                    // MenuLambdas.iconButtonContent supplies the button's content.
                    IconButtonKt.IconButton((NavCallback) this.value, null, false, null, null, (Function2) MenuLambdas.iconButtonContent, composer, 196608, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 11) != 2 || !composer.getSkipping()) {
                    // rememberComposableLambda with a fixed key keeps one SplashContent wrapper
                    // for this activity across recompositions, and AppTheme renders that wrapper
                    // as its content.
                    AppThemeKt.AppTheme(false, ComposableLambdaKt.rememberComposableLambda(519578421, true, new SplashContent((SplashActivity) this.value), composer, 54), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return NoResult.INSTANCE;
            }
        }
    }
}

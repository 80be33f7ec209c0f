/*
 * Composable body that draws a Material3 TextButton, taking its click action and label from a
 * variant code fixed at construction. The two typed constructors set variants 1 and 3, for the
 * folder-manager and multi-page view models. The general constructor accepts any code, and invoke
 * casts target, state and extra to whatever types the chosen branch expects. Each branch first
 * applies the Compose skip check, then builds its onClick callback from the stored objects and
 * passes a prebuilt or remembered label lambda.
 */
package app.ui.export;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.documents.ui.ButtonContent;
import app.data.FolderItem;
import app.folder.manager.ButtonLambdas;
import app.navigation.ClickAction;
import app.ui.compose.ActionCallback;
import ui.multipage.DropdownItemLambdas;

import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel;
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel;
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ExportButtonContent implements Function2 {
    /**
     * Selects the switch branch in invoke. Any code other than 0, 1 or 2 takes the default
     * multi-page branch.
     */
    public final int variant;
    public final MutableState state;
    /**
     * Typed as Object because its type differs per variant: a view model, or for variant 2 a
     * Function1 click handler.
     */
    public final Object target;
    /**
     * For variant 2 this is the String handed to the label. Otherwise it is a FolderItem or a
     * second MutableState.
     */
    public final Object extra;

    public ExportButtonContent(FolderManagerViewModel folderManagerViewModel, FolderItem folderItem, MutableState state) {
        this.variant = 1;
        this.target = folderManagerViewModel;
        this.extra = folderItem;
        this.state = state;
    }

    public ExportButtonContent(MutableState mutableState, MultiPageViewModel multiPageViewModel, MutableState mutableState2) {
        this.variant = 3;
        this.state = mutableState;
        this.target = multiPageViewModel;
        this.extra = mutableState2;
    }

    public ExportButtonContent(Object target, MutableState state, Object extra, int variant) {
        this.variant = variant;
        this.target = target;
        this.state = state;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
        case 1:
            Composer composer = (Composer) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Variant 1: the click action captures the folder view model, the folder item and
                // the state, and the label comes from ButtonLambdas.
                ButtonKt.TextButton(new ActionCallback((FolderManagerViewModel) target, (FolderItem) extra, state), null, false, null, null, null, null, null, null, (Function3) ButtonLambdas.textButtonLabel, composer, 805306368, 510);
            }
            return Unit.INSTANCE;
        case 2:
            Composer composer2 = (Composer) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer2.getSkipping()) {
                composer2.skipToGroupEnd();
            } else {
                composer2.startReplaceGroup(1663241582);
                Function1 function1 = (Function1) target;
                boolean changed = composer2.changed(function1);
                Object rememberedValue = composer2.rememberedValue();
                MutableState mutableState = state;
                // The ClickAction is rebuilt only when the Function1 differs from the one seen in
                // the last composition, or when nothing is remembered yet. Otherwise the same
                // callback object is reused across recompositions.
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ClickAction(4, function1, mutableState);
                    composer2.updateRememberedValue(rememberedValue);
                }
                Function0 function0 = (Function0) rememberedValue;
                composer2.endReplaceGroup();
                // This check feeds the button's enabled argument, so the button is enabled only
                // when the state's String has non-whitespace content. For example, "  " trims to
                // "" and disables it, while "ab " trims to "ab" and enables it. A state value that
                // is not a String throws ClassCastException.
                boolean z = StringsKt.trim((CharSequence) (String) mutableState.getValue()).toString().length() > 0;
                String str = (String) extra;
                // The label is a remembered composable lambda built around the extra String.
                ButtonKt.TextButton(function0, null, z, null, null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-2016535678, true, new ButtonContent(str, 1), composer2, 54), composer2, 805306368, 506);
            }
            return Unit.INSTANCE;
        // default is written before case 0, but Java matches case 0 by its value. So only codes
        // other than 0, 1 and 2 land here, including the 3 set by the multi-page constructor.
        default:
            Composer composer3 = (Composer) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer3.getSkipping()) {
                composer3.skipToGroupEnd();
            } else {
                ButtonKt.TextButton(new ActionCallback(state, (MultiPageViewModel) target, (MutableState) extra), null, false, null, null, null, null, null, null, (Function3) DropdownItemLambdas.textButtonLabel, composer3, 805306368, 510);
            }
            return Unit.INSTANCE;
        case 0:
            Composer composer4 = (Composer) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer4.getSkipping()) {
                composer4.skipToGroupEnd();
            } else {
                // Variant 0 wires the export view model, the state and extra into the click
                // action, and uses ComposableLambdas.firstLambda as the label.
                ButtonKt.TextButton(new ActionCallback(3, (ExportViewModel) target, state, (MutableState) extra), null, false, null, null, null, null, null, null, (Function3) ComposableLambdas.firstLambda, composer4, 805306368, 510);
            }
            return Unit.INSTANCE;
        }
    }
}

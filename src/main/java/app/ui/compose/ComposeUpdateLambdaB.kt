/*
 * Replays a call to one of five screen or dialog composables from arguments kept in five untyped
 * fields. The constructor that builds the instance fixes caseIndex, and invoke casts each field
 * back to the type the chosen composable takes. A field holding the wrong type therefore fails at
 * the cast when the call is replayed, not when the lambda is built. Every case ignores the changed
 * argument and passes the stored flags with bit 0 set.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.common.FolderListState
import export.DocumentFilter
import app.documents.ui.DocumentsScreen
import app.documents.ui.FolderCallback
import app.documents.ui.FolderFilterRow
import app.navigation.DocumentIdNavigation
import app.navigation.NavCallback
import app.navigation.NavGraphSetup
import app.ui.dialogs.RenameDialog
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import ui.multipage.MultiPageScreen

/**
 * Restart lambda that re-invokes one of several screen or dialog composables with the
 * arguments captured in its constructor; [caseIndex] selects the composable.
 */
class ComposeUpdateLambdaB : (Composer, Int) -> Unit {

    /**
     * 0 selects FolderSelectionDialog, 1 FolderFilterRow, 2 DocumentsScreen and 3 RenameDialog;
     * any other value selects MultiPageScreen.
     */
    val caseIndex: Int

    val text: Any?
    val items: Any?
    val state: Any?
    val callback: Function<*>?
    val extra: Any?
    val changedFlags: Int

    /**
     * With this constructor the caller supplies caseIndex, and the fields are filled in the same
     * order that cases 0, 2 and 4 read them back.
     */
    constructor(
        text: Any?,
        items: Any?,
        state: Function<*>?,
        callback: Function<*>?,
        extra: Any?,
        changedFlags: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.text = text
        this.items = items
        this.state = state
        this.callback = callback
        this.extra = extra
        this.changedFlags = changedFlags
    }

    /**
     * onDismiss is stored in extra and onConfirm in callback, but case 3 reads extra before
     * callback, so RenameDialog receives them in the order they are passed here.
     */
    constructor(
        title: String,
        confirmLabel: String,
        initialValue: String,
        onDismiss: () -> Unit,
        onConfirm: (String) -> Unit,
        changedFlags: Int,
    ) {
        this.caseIndex = 3
        this.text = title
        this.items = confirmLabel
        this.state = initialValue
        this.extra = onDismiss
        this.callback = onConfirm
        this.changedFlags = changedFlags
    }

    /**
     * The folders go into items and the filter into text, and case 1 reads items first, so
     * FolderFilterRow gets the list ahead of the filter just as passed here.
     */
    constructor(
        folders: List<*>,
        selectedFilter: DocumentFilter,
        state: FolderListState?,
        callback: NavCallback?,
        modifier: Modifier?,
        changedFlags: Int,
    ) {
        this.caseIndex = 1
        this.items = folders
        this.text = selectedFilter
        this.state = state
        this.callback = callback
        this.extra = modifier
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> FolderSelectionDialog(
                text as String?,
                items as List<*>,
                state as FolderCallback?,
                callback as FolderCallback?,
                extra as () -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            1 -> FolderFilterRow(
                items as List<*>,
                text as DocumentFilter,
                state as FolderListState?,
                callback as NavCallback?,
                extra as Modifier?,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            2 -> DocumentsScreen(
                text as NavCallback?,
                items as NavGraphSetup?,
                state as NavGraphSetup?,
                callback as NavCallback?,
                extra as DocumentsViewModel?,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            // The title, confirm label and initial value are cast to non-null String, so a null in
            // any of them fails at this point.
            3 -> RenameDialog(
                text as String,
                items as String,
                state as String,
                extra as () -> Unit,
                callback as (String) -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            else -> MultiPageScreen(
                text as String,
                items as NavGraphSetup?,
                state as DocumentIdNavigation?,
                callback as NavCallback?,
                extra as MultiPageViewModel?,
                composer,
                updateChangedFlags(changedFlags or 1),
            )
        }
    }
}

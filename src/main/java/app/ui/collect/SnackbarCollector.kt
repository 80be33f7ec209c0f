/*
 * Collects a flow of screen events and turns each known event type into a snackbar, a share, the
 * folder picker or an ad. Values of any other type fall through the when and do nothing, because
 * it has no else branch. The folder-picker path writes the target document id into caller-owned
 * state before it opens the dialog.
 */
package app.ui.collect

import android.app.Activity
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.documents.ui.FolderAssigned
import app.documents.ui.ShareFile
import app.documents.ui.ShowError
import app.documents.ui.ShowFolderPicker
import app.documents.ui.ShowCloseReward
import app.documents.ui.ShowInterstitial
import app.documents.ui.ShowMessage
import app.ads.showInterstitial
import app.ads.showRewardedVideo
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.pdfscanner.ui.screen.documents.CloseRewardCallback
import app.util.AdDataUtil
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the documents screen's events: messages in the snackbar, the share intent, and the
 * folder picker opened for a document; the ads loaded for the screen are shown here, in its activity.
 */
class SnackbarCollector(
    private val showFolderDialog: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val showRenameDialog: () -> Unit,
    private val viewModel: DocumentsViewModel,
    private val targetDocId: MutableState<String?>,
) : FlowCollector<Any> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so the next event is not handled
     * until this call returns.
     */
    override suspend fun emit(value: Any) {
        // For FolderAssigned, a null folderName selects the removed message. For example, a name
        // of Receipts formats the assigned message with it. The two ad branches cast context to
        // Activity and throw ClassCastException for any other Context.
        when (value) {
            is ShowError -> snackbarHostState.showSnackbar(value.message)
            is ShowMessage -> snackbarHostState.showSnackbar(value.message)
            is FolderAssigned -> snackbarHostState.showSnackbar(
                value.folderName?.let { context.getString(R.string.documents_message_folder_assigned, it) }
                    ?: context.getString(R.string.documents_message_folder_removed)
            )
            is ShareFile -> AdDataUtil.shareFile(context, value.filePath, value.displayName)
            is ShowFolderPicker -> {
                // Set before the dialog opens, so the id is already in place when the dialog is
                // shown.
                targetDocId.value = value.documentId
                showFolderDialog()
            }
            is ShowInterstitial -> showInterstitial(context as Activity, value.placementId,
                if (value.showCloseRewardOnClosed) CloseRewardCallback(viewModel) else AdManager.NoopCallback)
            is ShowCloseReward -> showRewardedVideo(context as Activity, value.placementId, AdManager.NoopCallback)
        }
    }
}

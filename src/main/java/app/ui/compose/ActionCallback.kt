/*
 * Bundles several no-argument UI actions into one callable. kind picks which private action invoke
 * runs, and primary, secondary and tertiary carry that action's inputs, which the action casts to
 * the types it expects. A wrong type for the chosen kind throws ClassCastException when invoke
 * runs. Most actions read Compose state, launch a job in a view model's scope without waiting for
 * it, and then reset dialog state at once. The two secondary constructors fix the kind and the
 * argument slots for deleting a page or a folder.
 */
package app.ui.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.ads.isAdReady
import app.ads.loadRewardedVideo2
import app.ads.noopCallback
import app.analytics.Analytics
import app.crop.task.CropEdgeUiState
import app.crop.task.SaveCropJob
import app.data.DocumentItem
import app.data.FolderItem
import app.documents.ui.DocumentRenameCallback
import app.folder.manager.deleteFolder
import app.navigation.NavGraphSetup
import app.ocr.ActionRunnable
import app.ui.export.ExportPdfJob
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultAdCallback
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultShowCallback
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity
import com.torrerix.publicsdk.PublicSDK
import kotlin.system.exitProcess
import util.Gate
import kotlinx.coroutines.launch
import ui.multipage.DeletePageCoroutine
import ui.multipage.MultiPageUiState
import com.torrerix.pdfscanner.R

/**
 * Each action reads primary, secondary and tertiary in its own order, so a caller using the
 * primary constructor must match the slots that action casts.
 */
class ActionCallback(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
) : () -> Unit {
    /**
     * Fixes kind 5. viewModel goes to primary, pageToDelete to secondary and showDeleteDialog to
     * tertiary, which is the order deletePage casts them in.
     */
    public constructor(
        pageToDelete: MutableState<*>,
        viewModel: MultiPageViewModel,
        showDeleteDialog: MutableState<*>
    ) : this(5, viewModel, pageToDelete, showDeleteDialog)

    /**
     * Fixes kind 4. folderToDelete goes to secondary and folder to tertiary, the reverse of the
     * parameter order, because deleteFolder reads them that way.
     */
    public constructor(
        viewModel: FolderManagerViewModel,
        folder: FolderItem,
        folderToDelete: MutableState<*>
    ) : this(4, viewModel, folderToDelete, folder)

    override fun invoke() {
        // Any kind other than 0 to 6, negatives included, falls through to copyOcrText.
        when (kind) {
            0 -> createFolder()
            1 -> handleBackPress()
            2 -> saveCrop()
            3 -> exportPdf()
            4 -> deleteFolder()
            5 -> deletePage()
            6 -> openRenameDialog()
            else -> copyOcrText()
        }
    }

    private fun createFolder(): Any {
        val onCreate = primary as DocumentRenameCallback
        val newFolderName = secondary as MutableState<String>
        val showCreateDialog = tertiary as MutableState<Boolean>
        val valueOf = newFolderName.value.trim().toString()
        // A name that is empty after trimming leaves the field and the dialog untouched, so
        // nothing is created. For example, '  Receipts ' is passed on as 'Receipts'.
        if (valueOf.length > 0) {
            onCreate.invoke(valueOf)
            newFolderName.value = ""
            showCreateDialog.value = false
        }
        return Unit
    }

    private fun handleBackPress(): Any {
        val activityOrNull = primary as Activity?
        val backPressHintText = secondary as String
        val lastBackPressedAtMs = tertiary as MutableLongState
        // With no activity, nothing happens at all, not even the timestamp update.
        if (activityOrNull != null) {
            // Worked example: a first press at 10000 stores 10000. A press at 11500 gives a gap of
            // 1500, which is within the window and exits. A press at 12500 gives 2500, so it only
            // stores the new time.
            val currentTimeMillis = System.currentTimeMillis()
            // a second press within two seconds leaves the app
            if (currentTimeMillis - lastBackPressedAtMs.longValue <= 2000L) {
                val exitPlacement = "exit_splash"
                // exitProcess does not return, so the code below runs only when an ad is ready and
                // the exit_splash placement is enabled.
                if (!isAdReady() || !PublicSDK.promoter.isPlacementEnabled(exitPlacement)) {
                    activityOrNull.finishAffinity()
                    exitProcess(0)
                }
                // This activity finishes and the splash activity starts with the exit_mode extra
                // set to true.
                activityOrNull.finish()
                val intent = Intent(activityOrNull, NewSplashActivity::class.java)
                intent.putExtra("new_splash.exit_mode", true)
                intent.addFlags(268435456)
                intent.addFlags(65536)
                activityOrNull.startActivity(intent)
                // Resetting to zero makes the next press a first press, because any current time
                // minus zero is far above 2000.
                lastBackPressedAtMs.longValue = 0L
            } else {
                // A press outside the window only records its time and shows the hint text.
                lastBackPressedAtMs.longValue = currentTimeMillis
                Toast.makeText(activityOrNull, backPressHintText, 0).show()
            }
        }
        return Unit
    }

    private fun saveCrop(): Any {
        val page = primary as CropEdgeViewModel
        val uiState = secondary as State<*>
        val onEditCrop = tertiary as NavGraphSetup
        // launch does not wait for SaveCropJob, so the navigation below can happen while the save
        // is still running.
        page.viewModelScope.launch(block = SaveCropJob(page))
        val documentId = (uiState.value as CropEdgeUiState).documentId
        // If the crop UI state has no document id, the save is still launched but no navigation
        // happens.
        if (documentId != null) {
            onEditCrop.invoke(documentId)
        }
        return Unit
    }

    private fun exportPdf(): Any {
        val editedFileName = secondary as MutableState<String>
        val showSaveDialog = tertiary as MutableState<Boolean>
        val valueOf = editedFileName.value
        val page = primary as ExportViewModel
        // The file name is set on the view model before ExportPdfJob is launched. The dialog then
        // closes at once, without waiting for the export.
        page.setFileName(valueOf)
        page.viewModelScope.launch(block = ExportPdfJob(page))
        showSaveDialog.value = false
        return Unit
    }

    private fun deleteFolder(): Any {
        val folder = tertiary as FolderItem
        val folderToDelete = secondary as MutableState<FolderItem?>
        val page = primary as FolderManagerViewModel
        // The deletion runs in the view model's scope, and the pending folder state is cleared
        // right away rather than after the deletion ends.
        page.viewModelScope.launch { page.deleteFolder(folder) }
        folderToDelete.value = null
        return Unit
    }

    private fun deletePage(): Any {
        val pageToDelete = secondary as MutableState<Pair<*, *>?>
        val showDeleteDialog = tertiary as MutableState<Boolean>
        // The pending value is a pair whose second element is the document. If the pair or its
        // document is null, no delete is launched, but both states are still reset below.
        val item = pageToDelete.value
        if (item != null) {
            val doc = item.second as DocumentItem?
            if (doc != null) {
                val page = primary as MultiPageViewModel
                page.viewModelScope.launch(block = DeletePageCoroutine(page, doc.id))
            }
        }
        showDeleteDialog.value = false
        pageToDelete.value = null
        return Unit
    }

    private fun openRenameDialog(): Any {
        val uiState = primary as State<*>
        val editedFileName = secondary as MutableState<String>
        val showRenameDialog = tertiary as MutableState<Boolean>
        // The edit field is seeded with the current document name before the dialog opens, so the
        // dialog shows that name and not earlier text.
        editedFileName.value = (uiState.value as MultiPageUiState).documentName
        showRenameDialog.value = true
        return Unit
    }

    private fun copyOcrText(): Any {
        val context = secondary as Context
        val clipboardManager = tertiary as ClipboardManager
        val filteredText = (primary as OcrResultViewModel).getFilteredText()
        // Text that is empty or only whitespace shows the no-text message. Nothing is copied and
        // no event is logged.
        if (filteredText.isBlank()) {
            Toast.makeText(context, context.getString(R.string.no_text_detected), Toast.LENGTH_SHORT).show()
        } else {
            // If the context is not a ComponentActivity, the ad path is skipped and the text is
            // copied at once, after the unlock event has been logged.
            val activityOrNull = context as? ComponentActivity
            Analytics.logEvent("ad_ocr_unlock_requested", emptyMap())
            if (activityOrNull == null) {
                clipboardManager.setText(AnnotatedString(filteredText))
                Toast.makeText(context, context.getString(R.string.copied_x_chars, filteredText.length), Toast.LENGTH_SHORT).show()
            } else {
                val mainHandler = Handler(Looper.getMainLooper())
                // The same gate goes to the copy action, the timeout runnable and the ad callback.
                // The timeout copies only while the gate still reports pending.
                val didHandleReward = Gate()
                val copyAction = ActionRunnable(didHandleReward, mainHandler, clipboardManager, filteredText, context)
                // falls back to copying without an ad if none shows up in time
                val timeoutFallback = Runnable { if (didHandleReward.isPending()) copyAction() }
                // The timeout is posted on the main looper, so copyAction runs on the main thread
                // about 2000 ms after the request.
                mainHandler.postDelayed(timeoutFallback, 2000L)
                val showCallback = OcrResultShowCallback(copyAction)
                val defaultCallback = noopCallback
                // The ad is requested under the ocr_unlock_reward placement. Its callback gets the
                // gate, the handler, the timeout runnable, the activity, the show callback and the
                // copy action, so it shares state with the timeout path.
                loadRewardedVideo2(
                    "ocr_unlock_reward",
                    OcrResultAdCallback(didHandleReward, mainHandler, timeoutFallback, activityOrNull, showCallback, copyAction)
                )
            }
        }
        return Unit
    }

}

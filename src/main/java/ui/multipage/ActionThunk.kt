/*
 * Click handler that casts its four untyped arguments according to kind and runs one of three
 * actions: a gated post to a handler, opening the page-delete dialog, or copying recognised text.
 * Each cast must match what the creator passed for that kind, or the click throws
 * ClassCastException.
 */
package ui.multipage

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.data.DocumentItem
import util.Gate
import app.navigation.NavGraphSetup
import app.ocr.OcrResultUiState
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.ocr.OcrResultViewModel
import kotlinx.coroutines.flow.update

/**
 * Click actions shared by several screens; [kind] selects which one runs.
 */
class ActionThunk(
    private val primary: Any,
    private val secondary: Any,
    private val tertiary: Any,
    private val quaternary: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 or 1 falls through to the copy branch.
        when (kind) {
            0 -> {
                val adState = primary as Gate
                val handler =  secondary as Handler
                val onAdShow =  tertiary as NavGraphSetup
                val adId = quaternary as String
                if (adState.isOpen()) {
                    // Posting defers the call until the handler processes it, instead of running
                    // it inside the click; nothing is posted while the gate is not open.
                    handler.post { onAdShow(adId) }
                }

            }
            1 -> {
                val selectedDocument = primary as DocumentItem?
                val uiState = secondary as State<MultiPageUiState>
                val pageToDelete = tertiary as MutableState<Any?>
                val deleteDialogVisible = quaternary as MutableState<Boolean>
                if (selectedDocument != null) {

                    // The pair (selected page index, document) is written before the dialog flag,
                    // so the dialog can read which page to delete once shown; a null document
                    // leaves both states untouched.
                    pageToDelete.value = Pair(
                        uiState.value.selectedPageIndex,
                        selectedDocument
                    )
                    deleteDialogVisible.value = true

                }
            }
            else -> {
                //复制
                val viewModel = primary as OcrResultViewModel
                val clipboardManager = secondary as ClipboardManager
                val context = tertiary as Context
                val uiState = quaternary as State<OcrResultUiState>
                // Flips the selection, so two clicks bring it back to its first value.
                viewModel.mutableState.update { currentState -> currentState.copy(isAllSelected = !currentState.isAllSelected) }
                // Read after the update; absent, empty or whitespace-only text takes the no-text
                // branch, and for text "ab c" the toast reports 4 characters.
                val text = uiState.value.progress?.text.orEmpty()
                if (!text.isBlank()) {
                    clipboardManager.setText(AnnotatedString(text))
                    Toast.makeText(context, context.getString(R.string.copied_x_chars,text.length,), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.no_text_detected),Toast.LENGTH_SHORT,).show()
                }

            }
        }
    }
}

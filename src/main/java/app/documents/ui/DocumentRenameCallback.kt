/*
 * Handles the result of a rename prompt. Mode 0 renames a document and any other mode renames a
 * folder, both through the view model's coroutine scope.
 */
package app.documents.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.launch

class DocumentRenameCallback(
    private val viewModel: DocumentsViewModel,
    private val documentName: String,
    private val nameState: MutableState<String?>,
    private val mode: Int,
) : (String?) -> Unit {
    override fun invoke(newName: String?) {
        when (mode) {
            0 -> {
                viewModel.viewModelScope.launch { viewModel.renameDocument(documentName, newName) }
                // nameState is cleared as soon as the rename is launched, so it does not wait for
                // the rename to finish.
                nameState.value = null
            }
            else -> {
                // A null name throws here, before anything is launched, and nameState keeps its
                // value.
                val name = newName!!
                viewModel.viewModelScope.launch { viewModel.renameFolder(documentName, name) }
                nameState.value = null
            }
        }
    }
}

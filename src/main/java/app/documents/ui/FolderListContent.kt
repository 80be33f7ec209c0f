/*
 * Implements one function object whose behaviour is chosen by the integer variant. Its four
 * untyped captures are cast differently in each branch. Variant 0 and the default branch add items
 * to the LazyListScope passed as the argument. Variant 1 takes the entered name as the argument
 * and starts a rename. The casts are unchecked, so each caller must supply captures in the order
 * and types its branch expects, or invocation throws ClassCastException. The return value is
 * always Unit.
 */
package app.documents.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewModelScope
import app.folder.manager.FolderListItemContent
import app.folder.manager.FolderManagerUiState
import app.folder.manager.FolderNameRequiredSender
import app.folder.manager.RenameFolderCoroutine
import c3.k0_2
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import components.FilterChipContent
import components.FolderChipItemContent
import app.ui.compose.ListItemGetter
import export.DocumentFilter
import keys.KeySelector
import kotlinx.coroutines.launch
import lists.ListItemKeyProvider
import app.data.FolderItem
import app.navigation.NavCallback

/**
 * Shared body of the folder list lambdas: [variant] 0 fills the folder filter row of the documents screen,
 * 1 applies a folder rename, any other value fills the folder manager list.
 */
class FolderListContent(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val variant: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val lazyListScope = arg as LazyListScope
                val list = firstCapture as List<*>
                val documentFilter = secondCapture as DocumentFilter
                val documentsCallbacks = thirdCapture as k0_2
                val navCallback = fourthCapture as NavCallback
                // The all and unfiled chips are added first with fixed string keys, so they always
                // precede the folder chips, and the manage-folders chip is appended after them.
                lazyListScope.item(
                    key = "filter_all",
                    content = composableLambdaInstance(-331879376, true, FilterChipContent(1, documentFilter, documentsCallbacks))
                        as @Composable LazyItemScope.() -> Unit
                )
                lazyListScope.item(
                    key = "filter_unfiled",
                    content = composableLambdaInstance(141648729, true, UnfiledFilterChipContent(documentFilter, documentsCallbacks))
                        as @Composable LazyItemScope.() -> Unit
                )
                val keySelector = KeySelector(11)
                // The same list goes to the key provider, the content-type getter and the chip
                // content, so the index Compose passes resolves to the same folder in all three.
                lazyListScope.items(
                    list.size,
                    ListItemKeyProvider(6, keySelector, list),
                    ListItemGetter(list, 3),
                    composableLambdaInstance(-632812321, true, FolderChipItemContent(list, documentFilter, documentsCallbacks, 1))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                lazyListScope.item(
                    key = "manage_folders",
                    content = composableLambdaInstance(1323881464, true, ManageFoldersChipContent(navCallback, 0))
                        as @Composable LazyItemScope.() -> Unit
                )
            }
            1 -> {
                val newName = arg as String
                val folder = secondCapture as FolderItem
                val mutableState = thirdCapture as MutableState<Any?>
                val mutableState2 = fourthCapture as MutableState<String>
                val viewModel = firstCapture as FolderManagerViewModel
                val id = folder.id
                // When normalizeSpaces returns null, FolderNameRequiredSender is launched instead
                // of RenameFolderCoroutine.
                val normalizeSpaces = FolderManagerViewModel.normalizeSpaces(newName)
                if (normalizeSpaces == null) {
                    viewModel.viewModelScope.launch(block = FolderNameRequiredSender(viewModel, null))
                } else {
                    viewModel.viewModelScope.launch(block = RenameFolderCoroutine(viewModel, id, normalizeSpaces, null))
                }
                // Both captured states are reset to null and empty text whatever the name check
                // decided, and this happens right after launching, before the coroutine completes.
                mutableState.value = null
                mutableState2.value = ""
            }
            else -> {
                val lazyListScope2 = arg as LazyListScope
                val uiState = firstCapture as State<*>
                val mutableState3 = secondCapture as MutableState<*>
                val mutableState4 = thirdCapture as MutableState<*>
                val mutableState5 = fourthCapture as MutableState<*>
                // Folders are read from the state's current value each time this lambda runs, so
                // rebuilt content reflects the latest list.
                val folders = (uiState.value as FolderManagerUiState).folders
                val keySelector = KeySelector(14)
                // This follows the same items pattern as the filter row, with its own selector and
                // provider arguments, and passes the three mutable states to every row.
                lazyListScope2.items(
                    folders.size,
                    ListItemKeyProvider(7, keySelector, folders),
                    ListItemGetter(folders, 4),
                    composableLambdaInstance(-632812321, true, FolderListItemContent(folders, mutableState3, mutableState4, mutableState5))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
        }
        return Unit
    }
}

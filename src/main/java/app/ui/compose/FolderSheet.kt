/*
 * Shows a modal bottom sheet that opens straight to full height and passes the caller's folder
 * list, query and both callbacks on to BottomSheetContent. It also passes in search-visibility and
 * search-text state that it owns itself.
 */
package app.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R
import app.documents.ui.DocumentRenameCallback

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun showFolderSheet(
  query: String?,
  folders: List<Any>,
  onSelect: DocumentRenameCallback?,
  onConfirm: DocumentRenameCallback?,
  onDismiss: () -> Unit,
) {
  // skipPartiallyExpanded = true removes the half-height stop, so the sheet moves only between
  // hidden and fully expanded.
  val sheetState: SheetState =
    rememberModalBottomSheetState(
      skipPartiallyExpanded = true,
    )
  // Remembered so that search visibility and typed text survive recomposition while the sheet
  // stays in composition. Both start hidden and empty each time it enters composition.
  val searchVisible: MutableState<Boolean> =
    remember {
      mutableStateOf(false)
    }
  val searchText: MutableState<String> =
    remember {
      mutableStateOf("")
    }

  val sheetTitleRes: Int = R.string.caption_sheet_folder
  stringResource(sheetTitleRes)
  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
    containerColor = MaterialTheme.colorScheme.surfaceContainer,
  ) {
    BottomSheetContent(
      items = folders,
      query = query,
      onSelect = onSelect,
      searchVisible = searchVisible,
      onConfirm = onConfirm,
      searchText = searchText,
    )
  }
}

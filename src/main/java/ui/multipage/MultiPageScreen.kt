package ui.multipage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.Callback
import app.navigation.DocumentIdNavigation
import app.navigation.NavCallback
import app.navigation.NavGraphSetup
import app.theme.Spacing
import app.ui.export.LayoutOption
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

@Composable
fun MultiPageScreen(
    documentId: String,
    navSetup: NavGraphSetup,
    documentIdNavigation: DocumentIdNavigation,
    navCallback: NavCallback,
    model: MultiPageViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val state by model.state.collectAsState()

    // Plain remember, so dialog state resets when this screen leaves composition and is not kept
    // across configuration changes.
    var isDialogOpen by remember { mutableStateOf(false) }
    var dialogText by remember { mutableStateOf("") }

    // Both buttons only close the dialog, and neither triggers any other action.
    if (isDialogOpen) {
        AlertDialog(
            onDismissRequest = { isDialogOpen = false },
            confirmButton = {
                Button(onClick = { isDialogOpen = false }) {
                    Text(stringResource(R.string.ok))
                }
            },
            dismissButton = {
                Button(onClick = { isDialogOpen = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.multi_page)) },
            text = { Text(dialogText) }
        )
    }

    var isSheetOpen by remember { mutableStateOf(false) }
    var selectedLayout by remember { mutableStateOf<LayoutOption?>(null) }

    // Both flags must hold: a non-null selectedLayout is what keeps the !! in the dialog text from
    // throwing. Export closes only the sheet and keeps the chosen layout, while cancel and dismiss
    // clear both.
    if (isSheetOpen && selectedLayout != null) {
        AlertDialog(
            onDismissRequest = { selectedLayout = null; isSheetOpen = false },
            confirmButton = {
                Button(onClick = {
                    isSheetOpen = false
                }) {
                    Text(stringResource(R.string.export))
                }
            },
            dismissButton = {
                Button(onClick = { selectedLayout = null; isSheetOpen = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.export)) },
            text = { ExportOptions(selectedLayout = selectedLayout!!, onLayoutChange = { selectedLayout = it }) }
        )
    }

    // Zero content insets mean the Scaffold reserves no space for system bars.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            MultiPageContent(
                navCallback = navCallback,
                state = state,
                selectedLayout = selectedLayout,
                isSheetOpen = isSheetOpen,
                dialogText = dialogText,
                isDialogOpen = isDialogOpen,
                documentIdNavigation = documentIdNavigation,
                viewModel = model,
            )
        }
    )
}

/**
 * Each composed item calls function with its index and page. Items are built lazily, so only
 * composed indices are visited, not every page up front.
 */
@Composable
fun PageStrip(
    pages: List<Any>,
    selectedIndex: Int,
    callback: Callback,
    function: (Int, Any) -> Unit
) {
    // Scroll position lasts only as long as this strip stays in composition.
    val listState = rememberLazyListState()
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(horizontal = Spacing.space16),
        horizontalArrangement = Arrangement.spacedBy(Spacing.space8)
    ) {
        // Items are identified by position only, and an empty list shows nothing.
        items(pages.size) { index ->
            val page = pages[index]
            function(index, page)
        }
    }
}

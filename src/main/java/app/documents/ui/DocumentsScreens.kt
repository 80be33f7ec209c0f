/*
 * Builds the documents list screen with Jetpack Compose. DocumentsScreen collects the view model's
 * state flow and shows a spinner while that state is ImagePreview. For ReadyState it renders
 * DocumentsScaffold, turning view-model methods into plain callbacks, and adds a delete
 * confirmation dialog and a folder sheet for a single document. DocumentsScaffold holds no state
 * and passes everything to FileListScreen, which builds each row through DocumentCell. A collector
 * started once per composition can write the shared classifyingDocumentIdState, and that write is
 * what opens the folder sheet.
 */
package app.documents.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.FolderItem as Folder
import app.model.Document
import app.scan.ScanStorage
import app.ui.compose.showFolderSheet
import app.theme.AppTypography
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import export.DocumentFilter
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel

/**
 * Holds no state of its own: every value comes in as a parameter and every user action goes out
 * through a callback, so the caller owns selection, search, sort and folder filter.
 */
@Composable
fun DocumentsScaffold(
    searchQuery: String,
    sortOption: Int,
    isGridMode: Boolean,
    documents: List<Document>,
    totalCount: Int,
    totalSizeBytes: Long,
    isSelectionMode: Boolean,
    selectedIds: Set<String>,
    summaryText: String,
    folders: List<Folder>,
    currentFolderFilter: DocumentFilter,
    snackbarHostState: SnackbarHostState,
    onSearchQueryChange: (String) -> Unit,
    onSortChange: (Int) -> Unit,
    onToggleViewMode: () -> Unit,
    onNavigateToDocument: (String) -> Unit,
    onNavigateToScanner: () -> Unit,
    onNavigateToClassify: (String) -> Unit,
    onNavigateToFolders: () -> Unit,
    onDocumentLongClick: (String) -> Unit,
    onDocumentClick: (String) -> Unit,
    onShareDocument: (String) -> Unit,
    onClearSelection: () -> Unit,
    onToggleSelectAll: () -> Unit,
    onClassifySelected: () -> Unit,
    onEnterSelectionMode: () -> Unit,
    onFolderFilterChanged: (DocumentFilter) -> Unit,
    onOpenFolderPicker: (String) -> Unit,
) {
    // Compares counts only. For example, 3 documents with 3 selected ids gives true, while an
    // empty list gives false even with nothing selected, so the top bar never reports "all
    // selected" for an empty screen.
    val allSelected = documents.isNotEmpty() && selectedIds.size == documents.size

    Scaffold(
        topBar = {
            DocumentsTopBar(
                isSelectionMode = isSelectionMode,
                selectedIds = selectedIds,
                onClearSelection = onClearSelection,
                onToggleSelectAll = onToggleSelectAll,
                onClassifySelected = onClassifySelected,
                allSelected = allSelected,
            )
        },
        bottomBar = {
            DocumentsBottomBar(isSelectionMode = isSelectionMode)
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            if (!isSelectionMode) {
                // The scan button is built only outside selection mode, so it cannot be tapped
                // while documents are being selected.
                FloatingActionButton(onClick = onNavigateToScanner) {
                    Icon(
                        imageVector = Icons.Default.DocumentScanner,
                        contentDescription = null,
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // The header (title, summary, search, folder chips, sort, select, list/grid), the
            // list or grid, and the empty states.
            FileListScreen(
                false, documents, searchQuery, isGridMode, totalCount, totalSizeBytes, onSearchQueryChange,
                folders, currentFolderFilter, onFolderFilterChanged, onNavigateToFolders, sortOption, onSortChange,
                onEnterSelectionMode, onToggleViewMode, {},
                { doc -> DocumentCell(doc, isGridMode, isSelectionMode, doc.id in selectedIds, onDocumentClick, onDocumentLongClick, onNavigateToClassify, onShareDocument, onOpenFolderPicker) },
                emptyList(), { onDocumentLongClick(it.id) }, selectedIds, summaryText,
            )(PaddingValues())
        }
    }
}

/**
 * Stateful entry point. It reads the view model (supplied by Hilt by default), keeps the dialog
 * and sheet flags in the composition, and maps ReadyState fields onto DocumentsScaffold's
 * parameters.
 */
@Composable
fun DocumentsScreen(
    onNavigateToScanner: () -> Unit,
    onNavigateToDocument: (String) -> Unit,
    onNavigateToClassify: (String) -> Unit,
    onNavigateToFolders: () -> Unit,
    viewModel: DocumentsViewModel = hiltViewModel(),
) {
    // Each emission of documentsFlow triggers a recomposition, which re-runs the when below.
    val uiState by viewModel.documentsFlow.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Held with remember, not rememberSaveable, so the dialog closes if the activity is recreated.
    var showBatchClassifyDialog by remember { mutableStateOf(false) }
    // The MutableState object itself is kept, not just its value. This lets the event collector
    // and the rename callbacks write to it from outside this composable, which opens or closes the
    // folder sheet.
    val classifyingDocumentIdState = remember { mutableStateOf<String?>(null) }
    var classifyingDocumentId by classifyingDocumentIdState

    val context = LocalContext.current
    // The Unit key starts this coroutine once when the screen enters composition and does not
    // restart it on recomposition. The coroutine is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        DocumentsEventCollector(viewModel, {}, snackbarHostState, context, {}, classifyingDocumentIdState)
    }

    // uiState is bound to a local val so the is-check can smart-cast it to ReadyState inside the
    // branch.
    when (val state = uiState) {
        // While the state is ImagePreview, only a centered progress indicator is drawn, with no
        // scaffold or dialogs.
        ImagePreview -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }

        is ReadyState -> {
            if (showBatchClassifyDialog) {
                // Confirming calls deleteSelected and then closes the dialog. Cancel or dismissing
                // outside the dialog only closes it and leaves the selection intact.
                AlertDialog(
                    onDismissRequest = { showBatchClassifyDialog = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                viewModel.deleteSelected()
                                showBatchClassifyDialog = false
                            },
                        ) {
                            Text(stringResource(android.R.string.ok))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showBatchClassifyDialog = false }) {
                            Text(stringResource(android.R.string.cancel))
                        }
                    },
                    title = {
                        Text(stringResource(R.string.documents_selection_delete))
                    },
                    text = {
                        Text(stringResource(R.string.dialog_delete_confirm))
                    },
                )
            }

            // summaryText is built here from the total count and ScanStorage.formatSize of the
            // total bytes, so the scaffold receives ready-made text.
            DocumentsScaffold(
                searchQuery = state.searchQuery,
                sortOption = state.sortIndex,
                isGridMode = state.isGridView,
                documents = state.documents,
                totalCount = state.totalCount,
                totalSizeBytes = state.totalSizeBytes,
                isSelectionMode = state.isSelectionMode,
                selectedIds = state.selectedIds,
                summaryText = stringResource(R.string.files_summary, state.totalCount, ScanStorage.formatSize(state.totalSizeBytes)),
                folders = state.folders,
                currentFolderFilter = state.folderFilter,
                snackbarHostState = snackbarHostState,
                onSearchQueryChange = viewModel::onSearchQueryChanged,
                onSortChange = viewModel::onSortChanged,
                onToggleViewMode = viewModel::toggleViewMode,
                onNavigateToDocument = onNavigateToDocument,
                onNavigateToScanner = onNavigateToScanner,
                onNavigateToClassify = onNavigateToClassify,
                onNavigateToFolders = onNavigateToFolders,
                onDocumentLongClick = { documentId ->
                    if (!state.isSelectionMode) {
                        // A long press only enters selection mode. When selection mode is already
                        // on, it does nothing, and selection changes go through the click handler
                        // instead.
                        viewModel.enterSelectionMode(documentId)
                    }
                },
                onDocumentClick = { documentId ->
                    if (state.isSelectionMode) {
                        // A click means two different things: in selection mode it toggles the
                        // document's membership, and otherwise it opens the document.
                        viewModel.toggleSelection(documentId)
                    } else {
                        onNavigateToDocument(documentId)
                    }
                },
                onShareDocument = viewModel::shareDocument,
                onClearSelection = viewModel::clearSelection,
                onToggleSelectAll = viewModel::toggleSelectAll,
                onClassifySelected = { showBatchClassifyDialog = true },
                onEnterSelectionMode = viewModel::enterSelectionModeEmpty,
                onFolderFilterChanged = viewModel::onFolderFilterChanged,
                onOpenFolderPicker = viewModel::openFolderPickerForDocument,
            )

            // Copied into a local val because a delegated var cannot be smart-cast to non-null.
            val documentId = classifyingDocumentId
            if (documentId != null) {
                // The name is null when the id is not in the current document list, and the sheet
                // then receives a null query.
                val documentName = state.documents.firstOrNull { it.id == documentId }?.name
                // onSelect and onConfirm get DocumentRenameCallback instances that differ only in
                // their last argument. Both receive the shared state, so they can clear it and
                // close the sheet. onDismiss closes the sheet by setting the id to null, and the
                // sheet disappears on the next recomposition.
                showFolderSheet(
                    query = documentName,
                    folders = state.folders,
                    onSelect = DocumentRenameCallback(viewModel, documentId, classifyingDocumentIdState, 0),
                    onConfirm = DocumentRenameCallback(viewModel, documentId, classifyingDocumentIdState, 1),
                    onDismiss = { classifyingDocumentId = null },
                )
            }
        }
    }
}

/**
 * Centered placeholder of an icon, a title and a description, with horizontal padding so long text
 * wraps away from the screen edges.
 */
@Composable
fun EmptyDocumentsState() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Spacing.space24),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.space16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 96 dp box is clipped to the theme's large shape, while its surface background is
            // drawn in a circle. The 72 dp icon sits centered inside it.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(MaterialTheme.shapes.large)
                    .background(MaterialTheme.colorScheme.surface, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.DocumentScanner,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.size(72.dp),
                )
            }
            // spacedBy puts a gap on both sides of this spacer, so the icon-to-title distance is
            // two column gaps plus the spacer height.
            Spacer(Modifier.height(Spacing.space8))
            Text(
                text = stringResource(R.string.documents_empty_title),
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontFamily = AppTypography.serifFontFamily,
                    fontWeight = FontWeight.SemiBold,
                ),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.documents_empty_description),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        }
    }
}

/**
 * Horizontally scrolling folder chips. FolderListContent adds its items inside this LazyRow's
 * scope, and the small horizontal content padding lets the first and last chips scroll clear of
 * the edges.
 */
@Composable
fun FolderFilterRow(
    folders: List<Folder>,
    currentFolderFilter: DocumentFilter?,
    onFolderFilterSelected: (DocumentFilter) -> Unit,
    onNavigateToFolders: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = Spacing.space2),
        horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
    ) {
        FolderListContent(
            folders = folders,
            currentFolderFilter = currentFolderFilter,
            onFolderSelected = onFolderFilterSelected,
            onNavigateToFolders = onNavigateToFolders,
        )
    }
}

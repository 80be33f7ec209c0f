/*
 * Renders the document screen as a scaffold's content: FileListScreen is itself a composable
 * function of the scaffold's inner padding, so an instance can be passed wherever such a content
 * lambda is expected. All data arrives through constructor values, and each user action shown here
 * goes back out through a callback property. No query, sort or layout state is kept here, so those
 * change on screen only when the caller supplies new values. invoke may draw Header, then chooses
 * one of three bodies: the general empty state, a no-match message, or the items in a two-column
 * grid or a single column.
 */
package app.documents.ui

import com.torrerix.pdfscanner.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.Spacing
import app.ui.compose.DropdownField
import app.ui.compose.TabRow
import app.data.FolderItem
import export.DocumentFilter
import java.util.Locale

/**
 * Scaffold content of the file screen: header with search, filters, sort and layout toggle,
 * followed by the item list or grid, or an empty state.
 */
internal class FileListScreen(
    private val showHeader: Boolean,
    private val items: List<FsItem>,
    private val query: String,
    private val isGridLayout: Boolean,
    private val itemCount: Int,
    private val totalSizeBytes: Long,
    private val onQueryChange: (String) -> Unit,
    private val filters: List<FolderItem>,
    private val listState: DocumentFilter,
    private val onItemClick: (DocumentFilter) -> Unit,
    private val sortOrder: () -> Unit,
    private val sortIndex: Int,
    private val onSortChange: (Int) -> Unit,
    private val onToggleLayout: () -> Unit,
    private val onLayoutChange: () -> Unit,
    private val itemActions: @Composable () -> Unit,
    private val itemMenu: @Composable (FsItem) -> Unit,
    private val selection: List<Any>,
    private val onLongClick: (FsItem) -> Unit,
    private val selectedIds: Set<String>,
    private val emptyMessage: String,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Called with the scaffold's inner padding, which is applied to the outer Column so both
     * header and body sit inside the scaffold's bars.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            if (!showHeader) {
                Header(
                    itemCount = itemCount,
                    totalSizeBytes = totalSizeBytes,
                    query = query,
                    onQueryChange = onQueryChange,
                    filters = filters,
                    listState = listState,
                    onItemClick = onItemClick,
                    sortOrder = sortOrder,
                    sortIndex = sortIndex,
                    onSortChange = onSortChange,
                    isGridLayout = isGridLayout,
                    onToggleLayout = onToggleLayout,
                    onLayoutChange = onLayoutChange,
                    items = items,
                )
            } else {
                // In the branch that skips Header, this spacer keeps the body below the status bar
                // plus a space16 gap, because nothing else in this screen applies status bar
                // insets.
                Spacer(
                    Modifier
                        .statusBarsPadding()
                        .height(Spacing.space16),
                )
            }

            // isBlank treats whitespace as empty: with no items and a query of three spaces, the
            // general empty state is shown rather than the no-match message. Any non-blank query
            // that leaves no items falls through to the next branch.
            if (items.isEmpty() && query.isBlank()) {
                EmptyDocumentsState()
            } else if (items.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(Spacing.space24),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.empty_filtered),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            } else {
                if (isGridLayout) {
                    // Always two fixed columns whatever the width. Each tile's content comes
                    // entirely from itemMenu, so the caller decides how an item looks. Unlike the
                    // list, the grid appends no ad item after the last entry.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        contentPadding = PaddingValues(
                            start = Spacing.space16,
                            top = Spacing.space2,
                            end = Spacing.space16,
                            bottom = 96.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(Spacing.space16),
                        horizontalArrangement = Arrangement.spacedBy(Spacing.space12),
                    ) {
                        items(items) { item -> itemMenu(item) }
                    }
                } else {
                    // Uses the same padding as the grid, including the 96 dp bottom, which lets
                    // the last entry scroll 96 dp clear of the list's bottom edge.
                    LazyColumn(
                        contentPadding = PaddingValues(
                            start = Spacing.space16,
                            top = Spacing.space2,
                            end = Spacing.space16,
                            bottom = 96.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(Spacing.space12)
                    ) {
                        // No key is passed, so Compose ties per-item state to positions rather
                        // than to item identities; inserting or removing an item shifts that state
                        // to neighbouring rows.
                        items(items) { item -> itemMenu(item) }
                        // The list ends with the native ad item.
                        item(key = "list_native_ad") { ListNativeItem() }
                    }
                }
            }
        }
    }

    /**
     * File screen header: title and summary, search field, filters, sort dropdown,
     * select button and layout toggle.
     */
    @Composable
    private fun Header(
        itemCount: Int,
        totalSizeBytes: Long,
        query: String,
        onQueryChange: (String) -> Unit,
        filters: List<FolderItem>,
        listState: DocumentFilter,
        onItemClick: (DocumentFilter) -> Unit,
        sortOrder: () -> Unit,
        sortIndex: Int,
        onSortChange: (Int) -> Unit,
        isGridLayout: Boolean,
        onToggleLayout: () -> Unit,
        onLayoutChange: () -> Unit,
        items: List<FsItem>,
    ) {
        // Header emits this Column and the next one as siblings with no wrapper; they stack
        // vertically only because Header is called inside invoke's Column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Spacing.space8),
        ) {
            Text(
                text = stringResource(R.string.files_title),
                modifier = Modifier.padding(
                    start = Spacing.space16,
                    end = Spacing.space16
                ),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTypography.headingFontFamily,
                ),
            )

            Spacer(Modifier.height(Spacing.space4))

            // Thresholds are powers of 1024. Bytes and KB use integer division, so 1536 bytes
            // shows as "1 KB". MB and GB use floating division: 5,242,880 bytes gives "5.0 MB".
            // Locale.US keeps the decimal separator a dot whatever the device locale. A negative
            // total lands in the byte branch.
            val sizeLabel = when {
                totalSizeBytes < 1024L -> "$totalSizeBytes B"
                totalSizeBytes < 1024L * 1024L -> "${totalSizeBytes / 1024} KB"
                totalSizeBytes < 1024L * 1024L * 1024L -> "%.1f MB".format(Locale.US, totalSizeBytes / (1024.0 * 1024.0))
                else -> "%.2f GB".format(Locale.US, totalSizeBytes / (1024.0 * 1024.0 * 1024.0))
            }
            // files_summary receives two format arguments, itemCount first and then sizeLabel.
            // itemCount is the caller's own value and is not derived from items.size.
            Text(
                text = stringResource(R.string.files_summary, itemCount, sizeLabel),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = AppTypography.monospaceTypography.bodyMedium,
                modifier = Modifier.padding(
                    start = Spacing.space16,
                    end = Spacing.space16
                ),
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.space16, vertical = 0.dp),
        ) {
            // The field is controlled: it always shows query, so typed text appears only after the
            // caller turns onQueryChange into a new query value and recomposes this screen.
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp),
                shape = RoundedCornerShape(50),
                colors = OutlinedTextFieldDefaults.colors(
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                ),
                textStyle = MaterialTheme.typography.bodyLarge,
                placeholder = { Text(stringResource(R.string.search_hint)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                // Clear button only while there is something to clear
                trailingIcon = if (query.isNotEmpty()) {
                    {
                        // Clearing goes through the same callback as typing, so the caller sees an
                        // empty string exactly as if the user had deleted every character.
                        IconButton(onClick = { onQueryChange("") }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                } else {
                    null
                },
                singleLine = true,
            )

            Spacer(Modifier.height(Spacing.space16))
            // The currently chosen DocumentFilter and the FolderItem list are passed together with
            // onItemClick and sortOrder; this screen forwards them unchanged.
            FolderFilterRow(filters, listState, onItemClick, sortOrder, Modifier.fillMaxWidth())
            Spacer(Modifier.height(Spacing.space8))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The list order is the contract with the caller: sortIndex selects a position in
                // this list and onSortChange receives one. Position 0 is sort_date_desc, 1 is
                // sort_date_asc and 2 is sort_name_asc, so reordering these entries changes the
                // meaning of every stored index.
                val sortOptions = listOf(
                    stringResource(R.string.sort_date_desc),
                    stringResource(R.string.sort_date_asc),
                    stringResource(R.string.sort_name_asc),
                )
                DropdownField(
                    items = sortOptions,
                    selectedIndex = sortIndex,
                    opener = Icons.Default.Sort,
                    onSelected = onSortChange
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This checklist button calls onToggleLayout and is disabled whenever items is
                    // empty, including when a query filters everything out.
                    IconButton(onClick = onToggleLayout, enabled = items.isNotEmpty()) {
                        Icon(Icons.Default.Checklist, contentDescription = null)
                    }
                    // Entry order must match selectedIndex below: position 0 is the list layout
                    // and position 1 is the grid.
                    val layoutOptions = listOf(
                        stringResource(R.string.layout_list_desc) to Icons.Default.ViewList,
                        stringResource(R.string.layout_grid_desc) to Icons.Default.GridView,
                    )
                    // remember keyed on onLayoutChange keeps the same adapter lambda across
                    // recompositions until the callback changes. The adapter drops the tab index
                    // TabRow passes, so onLayoutChange never learns which tab was tapped and must
                    // work from the caller's own layout state.
                    TabRow(
                        tabs = layoutOptions,
                        selectedIndex = if (isGridLayout) 1 else 0,
                        onSelected = remember(onLayoutChange) { { _: Int -> onLayoutChange() } }
                    )
                }
            }
            // Adds space16 below the sort and layout row, separating the header from whichever
            // body invoke draws next.
            Spacer(Modifier.height(Spacing.space16))
        }
    }
}

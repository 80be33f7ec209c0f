/*
 * Lays out the top bar used while choosing documents. The TopAppBar's title comes from
 * SelectionTopBarTitle, its navigation slot holds a search button, its actions come from
 * TopAppBarActions, and a divider sits underneath. Callbacks and the selection set pass straight
 * through, and the class keeps no state.
 */
package app.documents.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R

internal class SelectionTopBar(
    private val selectedIds: Set<String>,
    private val onSearchClick: () -> Unit,
    private val onNavigationClick: () -> Unit,
    private val onDeleteSelected: () -> Unit,
    private val isSelectionMode: Boolean,
) : @Composable () -> Unit {
    /**
     * TopAppBar is marked experimental in Material 3, so this opt-in is needed to call it.
     */
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the left and right system-bar insets are applied, so the bar adds no top
            // status-bar padding itself.
            val windowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)

            // TopAppBarActions takes the actions slot's RowScope as an explicit argument through
            // invoke(this). The container colour matches the surfaceContainer used by
            // SelectionBarSurface.
            TopAppBar(
                title = {
                    SelectionTopBarTitle(selectedIds)
                },
                navigationIcon = {
                    IconButton(onClick = onSearchClick) {
                        // This navigation-slot button fires onSearchClick, while onNavigationClick
                        // goes to the first action button.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = stringResource(R.string.documents_search_placeholder),
                        )
                    }
                },
                actions = {
                    TopAppBarActions(
                        onNavigationClick = onNavigationClick,
                        onDeleteSelected = onDeleteSelected,
                        selectedIds = selectedIds,
                        inSelectionMode = isSelectionMode,
                    ).invoke(this)
                },
                windowInsets = windowInsets,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            )
            // The divider separates the bar from the content below.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}

/*
 * Composable-callable page list: a header row with the page count and an add-page button, then a
 * PageStrip of the pages. Pages, selectedPageIndex and documentId all come from the shared
 * uiState; selection goes to the view model, while deletion goes to an action built on the
 * pageToDelete and deleteDialogVisible states.
 */
package ui.multipage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.CropNavigationAction
import app.navigation.DocumentIdNavigation
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

class PageListContent(
    private val viewModel: MultiPageViewModel,
    private val onPageSelected: DocumentIdNavigation,
    private val uiState: State<MultiPageUiState>,
    private val pageToDelete: MutableState<Any?>,
    private val deleteDialogVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(vertical = Spacing.space12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 页面列表标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.space16, vertical = Spacing.space4),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reading uiState.value here makes this composable recompose when the state
                // changes, so the count follows the list; for 3 pages the resource gets 3.
                Text(
                    text = stringResource(
                        R.string.pages_count,
                        uiState.value.pages.size,
                    ),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Kind 1 takes PageSelectAction's else branch, which navigates with the document
                // id and pages.size + 1, for example 5 with 4 pages; the size is read at click
                // time, not when the action is remembered.
                FilledTonalIconButton(
                    onClick = remember(onPageSelected, uiState) {
                        PageSelectAction(
                            onPageSelected,
                            uiState,
                            1
                        )
                    },
                    shape = RoundedCornerShape(50),
                    content = ComposableLambdas.addPageButtonContent,
                )
            }

            // selectedIndex marks the current page; selecting calls selectPage on the view model
            // instead of changing uiState here.
            PageStrip(
                pages = uiState.value.pages,
                selectedIndex = uiState.value.selectedPageIndex,
                onPageSelected = viewModel::selectPage,
                onDelete = remember {
                    CropNavigationAction(
                        1,
                        pageToDelete,
                        deleteDialogVisible)
                }
            )
        }
    }
}

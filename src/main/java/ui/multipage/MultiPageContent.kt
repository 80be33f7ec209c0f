/*
 * Draws the multi-page document screen: a header row with back, title, delete and save controls, a
 * middle area for the selected page, and a page list along the bottom. Everything drawn is read
 * from uiState.value during composition, so a change to that state redraws the screen. User
 * actions are not carried out here. The header only sets the shared flags selectedPageState,
 * dialogState, pendingState and moreMenuState for other code to act on. The page list gets the
 * same selectedPageState and dialogState as the header's delete button.
 */
package ui.multipage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.DocumentItem
import app.navigation.DocumentIdNavigation
import app.navigation.NavCallback
import app.theme.AppTypography
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel

/**
 * Implements the composable function type taking PaddingValues, so an instance can be passed
 * wherever a content lambda of that shape is expected. The mutable states are owned by the caller
 * and shared with it. selectedPageState is untyped, and the header stores a Pair of index and page
 * in it.
 */
class MultiPageContent(
    private val onBackClick: NavCallback,
    private val uiState: State<MultiPageUiState>,
    private val selectedPageState: MutableState<Any?>,
    private val dialogState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val moreMenuState: MutableState<Boolean>,
    private val pageActions: DocumentIdNavigation,
    private val viewModel: MultiPageViewModel,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The middle Box is the only weighted child, so the header and page list keep their
        // natural heights and the page preview fills whatever height is left.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                        .padding(horizontal = Spacing.space4),
                horizontalArrangement = Arrangement.spacedBy(Spacing.space4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBackClick) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                    )
                }
                // ifBlank treats an empty or whitespace-only name as missing and shows the
                // R.string.document text instead. The weight and single-line ellipsis stop a long
                // title from pushing the buttons off the row.
                Text(
                    text = uiState.value.documentName.ifBlank { stringResource(R.string.document) },
                    style =
                        MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppTypography.serifFontFamily,
                        ),
                    color = MaterialTheme.colorScheme.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f),
                )
                // getOrNull returns null for an index outside the list, for example index 3 with
                // three pages, or any index when the list is empty. That disables the delete
                // button instead of throwing.
                val currentPage = uiState.value.pages.getOrNull(uiState.value.selectedPageIndex)
                IconButton(
                    enabled = currentPage != null,
                    onClick = {
                        if (currentPage != null) {
                            // The page is stored (with its index, as the delete dialog reads it)
                            // before the dialog flag is raised, so anything reacting to
                            // dialogState already finds which page to act on.
                            selectedPageState.value = Pair(uiState.value.selectedPageIndex, currentPage)
                            dialogState.value = true
                        }
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete Page",
                    )
                }

                // With no pages, a click does nothing, although the button still looks enabled.
                // Otherwise it closes the more menu and raises pendingState.
                Button(
                    onClick = {
                        if (uiState.value.pages.isNotEmpty()) {
                            moreMenuState.value = false
                            pendingState.value = true
                        }
                    },
                    shape = RoundedCornerShape(50),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary,
                        ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                    content = { Text("Save") },
                )
            }

            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.space16, vertical = Spacing.space16),
                contentAlignment = Alignment.Center,
            ) {
                // Loading is checked first, so the spinner hides both the empty placeholder and
                // any page already in the list.
                if (uiState.value.isLoading) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                } else if (uiState.value.pages.isEmpty()) {
                    // Shown only when loading has finished and the page list is empty.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(Spacing.space8),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(stringResource(R.string.no_pages), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                        // Adding a page navigates with this document's id and the next page number.
                        FilledTonalButton(
                            onClick = PageSelectAction(pageActions, uiState, 0),
                            shape = RoundedCornerShape(50),
                            content = { Text("Add Page") },
                        )
                    }
                } else {
                    // The index is checked again here. If the list has pages but the selected
                    // index is out of range, page is null and the area stays blank.
                    val page = uiState.value.pages.getOrNull(uiState.value.selectedPageIndex)
                    if (page != null) {
                        Surface(
                            modifier =
                                Modifier
                                    .fillMaxSize(),
                            shape = MaterialTheme.shapes.medium,
                            tonalElevation = 1.dp,
                            shadowElevation = 0.dp,
                            content = {
                                Box(contentAlignment = Alignment.Center) {
                                    // The filtered image when there is one, otherwise the original.
                                    ImageContent(page.filteredImagePath ?: page.imagePath)()
                                }
                            },
                        )
                    }
                }
            }

            // The page list receives the same viewModel, pageActions and shared selection and
            // dialog states as the header.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large,
                color = MaterialTheme.colorScheme.surfaceContainer,
                tonalElevation = 0.dp,
                content = { PageListContent(viewModel, pageActions, uiState, selectedPageState, dialogState)() },
            )
        }
    }
}

/*
 * Builds the export screen as one vertically scrolling Compose column: a top bar with a back
 * button and a title, a file-name field, one format chip per ExportFormat, a fixed-height preview
 * panel, a page and format summary, an optional error and two action buttons. Every value shown is
 * read from uiState.value, so any new ExportUiState makes the screen redraw. User input never
 * changes local state. Edits, format choice, share and export are passed straight to
 * ExportViewModel, which is expected to publish the next state back through uiState.
 */
package app.ui.export

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import model.ExportFormat
import app.theme.AppTypography
import app.theme.Spacing
import androidx.compose.material3.FilterChip
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel

/**
 * Takes the state as a State holder rather than a plain value, so reading .value here subscribes
 * this composable to updates. innerPadding is applied first so content stays clear of any
 * surrounding scaffold bars.
 */
@Composable
fun ExportScreenContent(
    innerPadding: PaddingValues,
    onBack: () -> Unit,
    viewModel: ExportViewModel,
    uiState: State<ExportUiState>
) {
    // The outer verticalScroll lets the whole form scroll on short screens. Anything nested inside
    // must therefore have a bounded height, which is why the preview panel below sets a fixed
    // height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Top bar: back arrow + title ───────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .padding(horizontal = Spacing.space4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.space4),
        ) {
            // The back icon lives in ExportComposables and the click goes straight to the caller's
            // onBack. The title's weight(1f) fills the remaining width, so a long translation is
            // cut to one ellipsized line instead of pushing the row wider.
            IconButton(onClick = onBack, content = ExportComposables.backIconContent)
            Text(
                stringResource(R.string.export_title),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTypography.serifFontFamily
                ),
            )
        }

        // ── Content section: file name, format selector, preview and actions ─
        Column(
            modifier = Modifier.padding(
                horizontal = Spacing.space16,
                vertical = Spacing.space8
            ),
            verticalArrangement = Arrangement.spacedBy(Spacing.space20),
            horizontalAlignment = Alignment.Start,
        ) {
            // A controlled field: the shown text is always uiState's fileName, and each keystroke
            // goes to updateFileName. If the view model does not publish the new name, the typed
            // characters do not appear.
            OutlinedTextField(
                value = uiState.value.fileName,
                onValueChange = viewModel::updateFileName,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp),
                textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace),
                label = ExportComposables.fileNameLabel,
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
            )

            // Export format section
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    stringResource(R.string.export_format_section),
                    modifier = Modifier.padding(
                        start = Spacing.space8,
                        bottom = Spacing.space8
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium.copy(
                        letterSpacing = 0.04.em,
                        fontWeight = FontWeight.Medium,
                    ),
                )

                // The chips are laid out in a plain Row with no wrapping or horizontal scroll, so
                // every ExportFormat entry must fit across the content width.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
                    verticalAlignment = Alignment.Top
                ) {
                    // There is one chip per enum constant, in declaration order. Adding a constant
                    // adds a chip automatically, and that constant needs a valid labelRes. Exactly
                    // one chip is selected, the one equal to the current exportFormat. Tapping an
                    // already selected chip still calls updateFormat.
                    ExportFormat.entries.forEach { format ->
                        FilterChip(
                            label = { Text(stringResource(format.labelRes)) },
                            selected = uiState.value.exportFormat == format,
                            onClick = { viewModel.updateFormat(format) },
                        )
                    }
                }
            }

            // ── Preview panel ─────────────────────────────────────────────────
            val pages = uiState.value.pages
            // pages and previewBitmap are read once here. The preview branch choice, the page
            // count in the info strip and the share button's enabled state all use these same
            // values.
            val previewBitmap = uiState.value.previewBitmap
            // The scroll state is remembered outside the when block. The preview's scroll position
            // therefore survives recompositions that keep a bitmap, such as typing a new file
            // name.
            val scrollState = rememberScrollState()

            // The fixed 380.dp height bounds the panel inside the scrolling column, which lets it
            // scroll its own content. It also keeps the layout from jumping as the panel switches
            // between image, message and spinner.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(380.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .border(
                        1.dp,
                        MaterialTheme.colorScheme.outlineVariant,
                        RoundedCornerShape(16.dp)
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Branch order sets priority: a bitmap wins even if pages is empty. For example,
                // with 3 pages and no bitmap yet, the first two checks fail and the spinner shows
                // until a bitmap arrives.
                when {
                    previewBitmap != null -> {
                        // FillWidth scales the bitmap to the panel width and keeps its aspect
                        // ratio. A tall rendering can exceed 380.dp, so this inner box scrolls it
                        // vertically, starting from the top-left corner.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(Spacing.space8)
                                .verticalScroll(scrollState),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Converts the Android bitmap for Compose each time this branch is
                            // composed. contentDescription is null, so accessibility services skip
                            // the preview image.
                            Image(
                                bitmap = previewBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                    }

                    // This branch is reached only when there is no bitmap and no pages, so a
                    // spinner never appears for an empty document.
                    pages.isEmpty() -> {
                        Text(
                            stringResource(R.string.export_no_pages_preview),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }

                    else -> {
                        // The spinner stands for "pages exist but no preview bitmap yet" and stays
                        // until the state supplies one.
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp
                        )
                    }
                }
            }

            // ── File info strip ───────────────────────────────────────────────
            Text(
                stringResource(
                    R.string.export_pages_format,
                    pages.size,
                    stringResource(uiState.value.exportFormat.labelRes)
                ),
                modifier = Modifier.padding(start = Spacing.space8),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = AppTypography.monospaceTypography.bodyMedium,
            )
            // Error message, if any
            uiState.value.error?.let { error ->
                Text(
                    error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The content column already puts space20 between children. This spacer therefore
            // makes the gap before the buttons space20 + space12 + space20, more than the space20
            // between other sections.
            Spacer(modifier = Modifier.height(Spacing.space12))

            // ── Action buttons ────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Spacing.space20),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(Spacing.space12),
            ) {
                // Share button (secondary)
                OutlinedButton(
                    onClick = { viewModel.shareDocument() },
                    modifier = Modifier.weight(1f),
                    enabled = pages.isNotEmpty() && !uiState.value.isExporting && !uiState.value.isSharing,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.secondary
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
                    contentPadding = PaddingValues(vertical = 14.dp),
                ) {
                    // The share button is disabled when there are no pages, or while either an
                    // export or a share is running. A share already in progress therefore cannot
                    // be started again. Its label comes from ShareButtonContent, based on the same
                    // state.
                    ShareButtonContent(uiState)
                }

                // Export button (primary)
                Button(
                    onClick = viewModel::exportDocument,
                    modifier = Modifier.weight(1f),
                    enabled = !uiState.value.isExporting,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    ),
                    contentPadding = PaddingValues(vertical = 14.dp),
                ) {
                    // The export button checks only isExporting. It stays enabled with zero pages
                    // and while a share is running, so exportDocument must cope with those states.
                    // Its label comes from SaveButtonContent.
                    SaveButtonContent(uiState)
                }
            }
        }
    }
}

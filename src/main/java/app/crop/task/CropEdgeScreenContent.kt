/*
 * Renders the crop-edges screen from one CropEdgeUiState snapshot, stacking a header, an image
 * area, a filter chip row and a controls surface. The image area shows the file at imagePath and
 * overlays a draggable corner quadrilateral whenever edge points and positive dimensions are
 * present. Drags go to an EdgeDragHandler built with the image size and view model, and filter
 * taps go straight to the view model. The composable holds no state of its own: it reads
 * uiState.value on each recomposition, so a new state from the view model redraws the screen.
 */
package app.crop.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.AsyncImage
import app.navigation.NavCallback
import app.theme.AppTypography
import app.theme.Spacing
import app.ui.compose.FilterChip
import app.ui.compose.TouchRipple
import model.FilterType
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel

/**
 * Reading uiState.value inside the body subscribes this composable to the State, so each state
 * update recomposes it; innerPadding is applied to the outer column so content clears the
 * surrounding scaffold bars.
 */
@Composable
fun CropEdgeScreenContent(
    onBackClick: NavCallback,
    uiState: State<CropEdgeUiState>,
    viewModel: CropEdgeViewModel,
    actions: (String) -> Unit,
    innerPadding: PaddingValues
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title has weight(1f), so it takes whatever width the back button leaves and
        // ellipsizes on one line instead of pushing the row wider.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .padding(horizontal = Spacing.space4),
            horizontalArrangement = Arrangement.spacedBy(Spacing.space4),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onBackClick,
                content = CropComposableLambdas.backIcon
            )

            Text(
                text = stringResource(R.string.crop_edges_screen_title),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTypography.serifFontFamily
                ),
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // weight(1f) gives this box all the height left after the header, chip row and controls
        // are measured, and Center alignment stacks image, corners and spinner at the same middle
        // point.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(Spacing.space16),
            contentAlignment = Alignment.Center
        ) {
            // A blank path, whether empty or only whitespace, skips both the image and the corner
            // overlay, while the spinner below can still show.
            if (!uiState.value.imagePath.isBlank()) {
                // The version query forces a reload after the file changes on disk
                AsyncImage(
                    model = "file://${uiState.value.imagePath}?v=${uiState.value.imageVersion}",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(MaterialTheme.shapes.medium),
                    contentScale = ContentScale.Fit
                )

                // With null edgePoints the image is shown alone, with no draggable corners.
                uiState.value.edgePoints?.let { edges ->
                    val imageWidth = uiState.value.imageWidth.toFloat()
                    // Dimensions are converted to Float so that the divisions below produce
                    // fractions rather than truncated integer results.
                    val imageHeight = uiState.value.imageHeight.toFloat()

                    // Corners are passed normalized to the image size
                    if (imageWidth > 0 && imageHeight > 0) {
                        // Corners go clockwise from top-left as A, B, C, D; for a 2000×1000 image,
                        // topLeft (500, 250) becomes Offset(0.25, 0.25), and bottomRight (2000,
                        // 1000) becomes Offset(1.0, 1.0).
                        TouchRipple(
                            cornerA = Offset(
                                edges.topLeft.x / imageWidth,
                                edges.topLeft.y / imageHeight
                            ),
                            cornerB = Offset(
                                edges.topRight.x / imageWidth,
                                edges.topRight.y / imageHeight
                            ),
                            cornerC = Offset(
                                edges.bottomRight.x / imageWidth,
                                edges.bottomRight.y / imageHeight
                            ),
                            cornerD = Offset(
                                edges.bottomLeft.x / imageWidth,
                                edges.bottomLeft.y / imageHeight
                            ),
                            filled = true,
                            // Sized as the fitted image, so the fractions land on the picture.
                            modifier = Modifier.aspectRatio(imageWidth / imageHeight).testTag("crop_corners"),
                            function = EdgeDragHandler(
                                imageWidth = imageWidth,
                                imageHeight = imageHeight,
                                viewModel = viewModel
                            )
                        )
                    }
                }
            }

            // The spinner is declared after the image, so it draws on top of it, centered, and it
            // depends only on isProcessing, not on whether an image path exists.
            if (uiState.value.isProcessing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.space16, vertical = Spacing.space8),
            horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
            verticalAlignment = Alignment.Top
        ) {
            // ENHANCED never gets a chip, so when appliedFilter is ENHANCED no chip appears
            // selected; the other chips follow the enum's declaration order.
            FilterType.entries.filter { it != FilterType.ENHANCED }.forEach { filter ->
                FilterChip(
                    label = stringResource(filter.labelRes),
                    selected = uiState.value.appliedFilter == filter,
                    onClick = {
                        viewModel.applyFilter(filter)
                    }
                )
            }
        }

        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.surfaceContainer
        ) {
            // The actions callback is passed on unchanged as the controls' string-keyed callbacks,
            // while the view model and state are shared with the rest of the screen.
            CropControlsContent(
                viewModel = viewModel,
                uiState = uiState,
                callbacks = actions
            )
        }
    }
}

/*
 * Renders a 72 by 96 dp page thumbnail. The image at imagePath is cropped to fill the box, and a
 * border turns thicker and primary-colored when selected. A small circular badge in the top-start
 * corner shows number. A tap and a long press anywhere on the box go to onClick and onLongClick.
 */
package app.ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.AsyncImage

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageThumbnail(
  imagePath: String,
  number: Int,
  selected: Boolean,
  onClick: () -> Unit,
  onLongClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Selection shows only through the border's color and width (2 dp against 1 dp). The image and
  // the badge look the same either way.
  val borderColor =
    if (selected) {
      MaterialTheme.colorScheme.primary
    } else {
      MaterialTheme.colorScheme.outlineVariant
    }
  val borderWidth: Dp =
    if (selected) {
      2.dp
    } else {
      1.dp
    }
  // clip comes before border and combinedClickable, so the image is cut to the small shape and the
  // press ripple stays inside its rounded corners.
  Box(
    modifier =
      modifier
        .size(72.dp, 96.dp)
        .clip(MaterialTheme.shapes.small)
        .border(borderWidth, borderColor, MaterialTheme.shapes.small)
        .combinedClickable(onClick = onClick, onLongClick = onLongClick),
    contentAlignment = Alignment.Center,
  ) {
    AsyncImage(
      model = imagePath,
      modifier =
        Modifier
          .size(72.dp, 96.dp),
      contentScale = ContentScale.Crop,
    )

    // Declared after the image inside the same Box, so the badge draws on top of it, padded 4 dp
    // in from the top-start corner.
    Box(
      modifier =
        Modifier
          .align(Alignment.TopStart)
          .padding(4.dp)
          .size(20.dp)
          .clip(CircleShape)
          .background(
            color = MaterialTheme.colorScheme.inverseSurface,
          ),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = String.format("%02d", number),
        color = MaterialTheme.colorScheme.inverseOnSurface,
        style =
          MaterialTheme.typography.labelSmall.copy(
            fontFamily = MaterialTheme.typography.titleLarge.fontFamily,
          ),
      )
    }
  }
}

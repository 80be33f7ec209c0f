/*
 * Builds a selectable list row. selectableSurface wraps SelectedRow in a full-width, rounded,
 * clickable Surface whose fill becomes a faint primary tint when selected. SelectedRow lays out
 * the caller's leading content, a spacer, the label and, only when selected, a check mark. The
 * single selected flag drives both the tint and the check, so the two always agree.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.Spacing

@Composable
fun SelectedRow(
  content: @Composable () -> Unit,
  text: String,
  selected: Boolean,
) {
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(horizontal = Spacing.space12, vertical = Spacing.space8),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    content()
    Spacer(modifier = Modifier.width(Spacing.space16))
    Text(
      text = text,
      modifier = Modifier.weight(1f),
      color = MaterialTheme.colorScheme.onSurface,
      style = MaterialTheme.typography.bodyLarge,
    )
    if (selected) {
      Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary,
      )
    }
  }
}

@Composable
fun selectableSurface(
  text: String,
  selected: Boolean,
  content: @Composable () -> Unit,
  onClick: () -> Unit,
) {
  val containerColor: Color =
    if (selected) {
      // A 12% alpha primary over the surface gives a light highlight rather than a solid fill.
      MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
    } else {
      MaterialTheme.colorScheme.surface
    }
  // padding comes before clip and clickable, so the 2 dp vertical gap stays outside the rounded,
  // tappable area and the ripple is cut to 12 dp corners.
  Surface(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 2.dp)
        .clip(RoundedCornerShape(12.dp))
        .clickable(onClick = onClick),
    color = containerColor,
  ) {
    SelectedRow(
      content = content,
      text = text,
      selected = selected,
    )
  }
}

/*
 * Renders a compact horizontal selector from (label, icon) pairs and highlights the tab whose
 * index equals selectedIndex. The caller owns the selection: a tap only reports its index through
 * onSelected, and nothing changes visually until the caller passes a new selectedIndex. Each tab
 * is a clickable Row that exposes Role.Tab and a localized selected or unselected state to
 * accessibility services. If selectedIndex matches no tab, for example -1, every tab shows its
 * icon alone.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.torrerix.pdfscanner.R

/**
 * 紧凑标签切换：总是渲染所有图标，仅选中项附带文字标签。
 */
@Composable
fun TabRow(
    tabs: List<Pair<String, ImageVector>>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The two strings are resolved here because stringResource is composable and the semantics
    // block below is not. The lambdas capture these values instead.
    val selectedDesc = stringResource(R.string.a11y_tab_selected)
    val unselectedDesc = stringResource(R.string.a11y_tab_unselected)
    // The clip comes before the background so the surfaceVariant track gets 10dp rounded corners,
    // and the trailing 3dp padding insets the tabs inside that track.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        tabs.forEachIndexed { index, (label, icon) ->
            val selected = index == selectedIndex
            // Modifier order matters here. The 48dp minimum height sets the touch target, the clip
            // before clickable keeps the ripple inside the 8dp corners, and padding after
            // clickable keeps the padded area tappable.
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (selected) {
                            // The selected tab's surface fill stands out against the
                            // surfaceVariant track, while a transparent fill lets unselected tabs
                            // show the track.
                            MaterialTheme.colorScheme.surface
                        } else {
                            Color.Transparent
                        }
                    )
                    .clickable { onSelected(index) }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .semantics {
                        role = Role.Tab
                        // Screen readers announce this text as the tab's state alongside its Tab
                        // role.
                        stateDescription = if (selected) selectedDesc else unselectedDesc
                    },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unselected icons use the dimmer onSurfaceVariant tint, and the selected icon
                // matches its label's onSurface colour.
                val tint = if (selected) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
                Icon(
                    imageVector = icon,
                    contentDescription = null, // 由外层 Row 提供 tab 语义及状态
                    modifier = Modifier.size(18.dp),
                    tint = tint
                )
                // Only the selected tab adds a label, so that tab grows wider and the row's total
                // width shifts whenever the selection moves.
                if (selected) {
                    Text(
                        text = label,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}

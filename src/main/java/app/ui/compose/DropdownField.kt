/*
 * Renders a pill-shaped selector that shows the chosen entry of a string list between a
 * caller-given icon and a drop-down arrow, and opens a menu listing every entry. One remembered
 * expanded flag is handed to the row's click handler, the menu's dismiss handler and the item
 * list, so all three read and write the same open state. A choice is reported through
 * onItemSelected, and the selected index itself is kept by the caller.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import callbacks.Callback
import common.SemanticsLambda

@Composable
fun Dropdown(
    items: List<String>,
    selectedIndex: Int,
    icon: ImageVector,
    onItemSelected: Callback,
    modifier: Modifier
) {
    val expanded = remember { mutableStateOf(false) }
    // getOrNull turns an out-of-range index, such as -1 or items.size, into an empty label instead
    // of throwing.
    val label = items.getOrNull(selectedIndex) ?: ""
    Box(modifier = modifier) {
        // The clip comes before clickable so the touch ripple stays inside the rounded shape;
        // RoundedCornerShape(50) means 50 percent corners, which gives a full pill.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = remember { ToggleVisibility(expanded, 1) })
                .semantics(properties = SemanticsLambda(2))
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // One line with an ellipsis keeps a long entry from widening or wrapping the row.
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge
            )
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember { ToggleVisibility(expanded, 2) }
        ) {
            DropdownItemsContent(items, onItemSelected, selectedIndex, expanded)
        }
    }
}

/*
 * Draws one folder as a row: an icon tile, the folder name above a short id label, then open and
 * delete buttons that only invoke the supplied callbacks.
 */
package app.folder.manager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.FolderItem
import app.theme.AppTypography
import app.theme.Spacing

@Composable
fun FolderRowContent(item: FolderItem, onOpenClick: () -> Unit, onDeleteClick: () -> Unit) {
    // Padding comes from the shared Spacing scale; CenterVertically lines up the tile, the
    // two-line text column and the buttons.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.space16, vertical = Spacing.space8), verticalAlignment = Alignment.CenterVertically) {
        // The tile is clipped to 10 dp rounded corners before its background is drawn, so the fill
        // follows the rounded shape.
        Box(
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceContainerHigh), contentAlignment = Alignment.Center) {
            // The null contentDescription makes this icon decorative to accessibility services.
            Icon(
                    imageVector = Icons.Default.Folder, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }

        Spacer(Modifier.width(Spacing.space16))
        // weight(1f) gives the text column all the width left after the tile, spacer and buttons,
        // which pushes the buttons to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.name, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
            // take(8) shows at most the first eight characters of the id; a shorter id stays
            // whole, so "abc" shows as "id: abc".
            Text(
                    text = "id: ${item.id.take(8)}", style = AppTypography.labelSmall, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        IconButton(onClick = onOpenClick) { Icon(Icons.Default.FolderOpen, contentDescription = null, tint = MaterialTheme.colorScheme.primary) }
        IconButton(onClick = onDeleteClick) { Icon(Icons.Default.Delete, contentDescription = null, tint = MaterialTheme.colorScheme.error) }
    }
}

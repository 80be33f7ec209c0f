package app.ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Spacing

/**
 * The list card of one file: a tap calls onClick, a long press onLongClick; the row (FileCardRow)
 * shows the thumbnail, name, "N pages · size", date and the text (onText) and share buttons.
 * While selecting, the row leads with the selection indicator; shareDisabled turns share off.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteButton(
    name: String, thumbnailPath: String, pageCount: Int, fileSize: Long, modifiedTime: Long, onClick: () -> Unit, modifier: Modifier,
    onLongClick: () -> Unit, onText: () -> Unit, onShare: () -> Unit, selectionMode: Boolean, selected: Boolean, shareDisabled: Boolean,
) {
    Card(modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick)) {
        with(FileCardRow(pageCount, fileSize, modifiedTime, thumbnailPath, name, onText, onShare, selectionMode, selected, shareDisabled)) { invoke() }
    }
}

/** The grid card of one file (FileCard: thumbnail on top, then the texts); the same arguments as the list card. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileCardGrid(
    name: String, thumbnailPath: String, pageCount: Int, fileSize: Long, modifiedTime: Long, onClick: () -> Unit, modifier: Modifier,
    onLongClick: () -> Unit, onText: () -> Unit, onShare: () -> Unit, selectionMode: Boolean, selected: Boolean, shareDisabled: Boolean,
) {
    Card(modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick)) {
        Box {
            FileCard(name, thumbnailPath, fileSize, modifiedTime, pageCount, onText, onShare, shareDisabled)
            if (selectionMode) Box(Modifier.align(Alignment.TopStart).padding(Spacing.space20)) { SelectionIndicator(selected) }
        }
    }
}

/** Whether a file is selected, shown while selecting. */
@Composable
fun SelectionIndicator(selected: Boolean) {
    Icon(
        if (selected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked, null,
        tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
    )
}

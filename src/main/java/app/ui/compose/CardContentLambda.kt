/*
 * Holds every argument for a file card and, when invoked as a composable, passes them unchanged to
 * one of two card composables chosen by mode.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class CardContentLambda(
    private val name: String,
    private val thumbnailPath: String,
    private val position: Int,
    private val fileSize: Long,
    private val modifiedTime: Long,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val onDelete: () -> Unit,
    private val onMore: () -> Unit,
    private val onShare: () -> Unit,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val expanded: Boolean,
    private val mode: Int
) {

    @Composable
    operator fun invoke() {
        // A mode of 0 shows FavoriteButton, and any other value, including negatives, shows
        // FileCardGrid; both get the same thirteen arguments in the same order.
        when (mode) {
            0 -> FavoriteButton(name, thumbnailPath, position, fileSize, modifiedTime, onClick, modifier, onDelete, onMore, onShare, selected, enabled, expanded)
            else -> FileCardGrid(name, thumbnailPath, position, fileSize, modifiedTime, onClick, modifier, onDelete, onMore, onShare, selected, enabled, expanded)
        }
    }
}

/*
 * Draws an extended floating action button pinned with end and bottom padding, in the pill shape
 * with primary container and onPrimary content colors, and passes taps straight to the given
 * callback; when hidden is true it composes nothing at all.
 */
package app.documents.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.NavCallback
import app.theme.AppShapes
import app.theme.Dimensions
import app.theme.Spacing

class CreateFab(val hidden: Boolean, val onClick : NavCallback) {
    @Composable
    operator fun invoke() {
        // Skipping composition entirely, rather than drawing an invisible button, means no space
        // or touch target is left behind while hidden.
        if (!this.hidden) {
            // Positional order is default, pressed, focused, hovered, so the button sinks to the
            // small elevation while pressed and stays at medium in every other state.
            val elevation = FloatingActionButtonDefaults.elevation(
                Dimensions.medium,
                Dimensions.small,
                Dimensions.medium,
                Dimensions.medium
            )
            ExtendedFloatingActionButton(
                onClick = onClick,
                modifier = Modifier.padding(
                    end = Spacing.space8,
                    bottom = Spacing.space8
                ),
                text = FileListIcons.CreateFab,
                icon = FileListIcons.CreateFabIcon,
                shape = AppShapes.pillShape,
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
                elevation = elevation
            )
        }
    }
}

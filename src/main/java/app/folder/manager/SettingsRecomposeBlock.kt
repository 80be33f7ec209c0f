/*
 * Picks what to draw from one captured value and a kind. Kind 0 draws the empty folder state with
 * a create lambda, kind 1 the settings screen, and any other kind a centred text button.
 */
package app.folder.manager

import androidx.compose.runtime.Composable
import app.ui.compose.ClickAction
import app.ui.compose2.CenteredTextButton
import app.ui.compose2.SettingsScreen
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

// Re-runs the composable selected by kind when its scope recomposes.
private class SettingsRecomposeBlock(private val kind: Int, private val captured: Any) {
    @Composable
    operator fun invoke() {
        // A captured value that does not match the kind throws ClassCastException.
        when (kind) {
            0 -> app.folder.manager.EmptyFolderState(captured as () -> Unit)
            1 -> SettingsScreen(settingsViewModel = captured as SettingsViewModel)
            else -> CenteredTextButton(action = captured as ClickAction)
        }
    }
}

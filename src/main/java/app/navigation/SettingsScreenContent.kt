/*
 * Shows the settings screen, with its view model taken from Hilt for the current navigation
 * back-stack entry.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.compose2.SettingsScreen

/** Content of the Settings destination. */
@Composable
fun SettingsScreenContent() {
    SettingsScreen(settingsViewModel = hiltViewModel())
}

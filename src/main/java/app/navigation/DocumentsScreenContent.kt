/*
 * Renders the documents destination and wires up its callbacks. NavCallback cases 0 and 1 open the
 * camera and the folder manager, and NavGraphSetup cases 1 and 2 open export and OCR for a
 * document id.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel
import app.documents.ui.DocumentsScreen

class DocumentsScreenContent(val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DocumentsScreen(
            NavCallback(navController, 0),
            NavGraphSetup(navController, 1),
            NavGraphSetup(navController, 2),
            NavCallback(navController, 1),
            hiltViewModel()
        )
    }
}

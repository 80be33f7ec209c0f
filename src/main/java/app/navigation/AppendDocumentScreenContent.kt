/*
 * Renders the camera-scan destination, reading the append target and page count that the previous
 * back-stack entry stored, and gives the camera screen a crop action and a back callback.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel
import app.scan.camera.CameraScanScreen

class AppendDocumentScreenContent(val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This is null when there is no previous entry or it stores no target, and then the crop
        // route receives a null document id.
        val appendDocId = navController.previousBackStackEntry?.savedStateHandle?.get<String>("appendToDocumentId")
        // Falls back to 0 when no count was stored.
        val appendPageCount = navController.previousBackStackEntry?.savedStateHandle?.get<Int>("multiPageCount") ?: 0
        CameraScanScreen(
            appendPageCount,
            CropNavigationAction(0, navController, appendDocId),
            NavCallback(navController, 2),
            hiltViewModel()
        )
    }
}

/*
 * Builds the MultiPage screen: the typed route is decoded from the back-stack entry to get its
 * documentId, and the screen gets three callbacks that all drive the same navController.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.torrerix.pdfscanner.ui.navigation.Route
import ui.multipage.MultiPageScreen

// ─────────────────────────────────────────────────────
// Content of the MultiPage destination
// ─────────────────────────────────────────────────────

class MultiPageRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(sharedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<Route.MultiPage>()
        // DocumentIdNavigation lets this screen add pages to the shown document by storing its id
        // on the current entry before it opens the camera.
        MultiPageScreen(
            route.documentId,
            NavGraphSetup(navController, 4),
            DocumentIdNavigation(navController),
            NavCallback(navController, 4)
        )
    }
}

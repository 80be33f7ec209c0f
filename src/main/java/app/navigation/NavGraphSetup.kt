/*
 * One (Any) -> Unit type serves two roles. Case 0 receives a NavGraphBuilder and registers each
 * route, while every other case receives a document id string and navigates with it. Each
 * destination hands rendering to a content class built with the same navController. Those classes
 * pass further NavGraphSetup and NavCallback instances to their screens as callbacks, so control
 * cycles through these classes. A value of the wrong type for the case throws ClassCastException.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import app.di.NavLambda
import com.torrerix.pdfscanner.ui.navigation.Route

/** Case 0 builds the navigation graph; the other cases navigate by document id. */
class NavGraphSetup(val navController: NavHostController, val caseIndex: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (caseIndex) {
            0 -> {
                val builder = value as NavGraphBuilder
                // Null transition parameters leave this destination on the NavHost's default
                // transitions rather than disabling animation.
                builder.composable<Route.Documents>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    DocumentsScreenContent(navController)(this, it)
                }
                builder.composable<Route.CameraScan>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    // The camera route uses the append-aware content, which reads the target
                    // document from the entry below it.
                    AppendDocumentScreenContent(navController)(this, it)
                }
                builder.composable<Route.Settings>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    SettingsScreenContent()
                }
                builder.composable<Route.CropEdge>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    // The RouteScreenContent indexes line up with routes here: 0 crop, 1 export, 2
                    // OCR, 3 folder manager. Changing one side means changing the other.
                    RouteScreenContent(navController, 0)(this, it)
                }
                builder.composable<Route.MultiPage>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    MultiPageRouteContent(navController)(this, it)
                }
                builder.composable<Route.Export>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    RouteScreenContent(navController, 1)(this, it)
                }
                builder.composable<Route.OcrResult>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    RouteScreenContent(navController, 2)(this, it)
                }
                builder.composable<Route.FolderManager>(
                    enterTransition = null,
                    exitTransition = null,
                    popEnterTransition = null,
                    popExitTransition = null,
                    sizeTransform = null
                ) {
                    RouteScreenContent(navController, 3)(this, it)
                }
            }
            // Cases 1 and 2 are the export and OCR callbacks given to the documents screen.
            1 -> navController.navigate(Route.Export(value as String))
            2 -> navController.navigate(Route.OcrResult(value as String))
            // Case 3 is handed to the crop screen. For example, for document id abc, an existing
            // MultiPage(abc) entry is brought back rather than a second one being stacked.
            3 -> {
                val documentId = value as String
                // Return to an existing multi-page screen for this document, otherwise open a new one.
                if (!navController.popBackStack(Route.MultiPage(documentId), inclusive = false)) {
                    // popBackStack returns false and leaves the stack unchanged when no matching
                    // entry exists, so only then is a fresh entry pushed.
                    navController.navigate(Route.MultiPage(documentId), NavLambda(9) as NavOptionsBuilder.() -> Unit)
                }
            }
            else -> navController.navigate(Route.Export(value as String))
        }
    }
}

/*
 * Renders the crop, export, OCR and folder-manager destinations, chosen by the index NavGraphSetup
 * passes in. Each screen gets its route arguments decoded from the entry, NavCallback or
 * NavGraphSetup callbacks, and a Hilt view model.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.crop.CropEdgeScreen
import app.export.ExportScreen
import app.folder.manager.FolderManagerScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.ocr.OcrResultScreen
import com.torrerix.pdfscanner.ui.navigation.Route

class RouteScreenContent(val navController: NavHostController, val caseIndex: Int) {

    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (caseIndex) {
            0 -> {
                // The type argument must be the route this destination was registered under in
                // NavGraphSetup.
                val crop = entry.toRoute<Route.CropEdge>()
                CropEdgeScreen(
                    crop.imagePath,
                    NavGraphSetup(navController, 3),
                    NavCallback(navController, 3),
                    hiltViewModel()
                )
            }
            1 -> {
                val export = entry.toRoute<Route.Export>()
                ExportScreen(
                    export.documentId,
                    NavCallback(navController, 5),
                    NavCallback(navController, 6),
                    hiltViewModel()
                )
            }
            2 -> {
                val ocr = entry.toRoute<Route.OcrResult>()
                OcrResultScreen(
                    ocr.documentId,
                    NavCallback(navController, 7),
                    hiltViewModel()
                )
            }
            else -> FolderManagerScreen(NavCallback(navController, 8), hiltViewModel())
        }
    }
}

package app.navigation

import androidx.navigation.NavHostController
import com.torrerix.pdfscanner.ui.navigation.Route

// ─────────────────────────────────────────────────────
// Adds pages to an existing document: stores the target document id and
// page count on the current back-stack entry, then opens the camera.
// ─────────────────────────────────────────────────────

class DocumentIdNavigation(
    private val navController: NavHostController
) : (String, Int) -> Unit {

    override fun invoke(docId: String, multiPageCount: Int) {
        // Written before navigate(), while the current entry is still the caller's. With no
        // current entry both values are skipped, but the camera still opens.
        navController.currentBackStackEntry?.savedStateHandle?.set("appendToDocumentId", docId)
        navController.currentBackStackEntry?.savedStateHandle?.set("multiPageCount", multiPageCount)
        navController.navigate(Route.CameraScan)
    }
}

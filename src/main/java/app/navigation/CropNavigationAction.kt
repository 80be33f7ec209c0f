/*
 * A two-argument callback whose case index fixes its meaning. Case 0 opens the crop route for a
 * captured image path. Any other case records a page pending deletion and raises a confirmation
 * flag. flags1 and flags0 take a different type in each case, and a mismatched argument throws
 * ClassCastException at the cast.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.data.DocumentItem as DocumentPage
import com.torrerix.pdfscanner.ui.navigation.Route

class CropNavigationAction(val caseIndex: Int, val flags1: Any, val flags0: Any?) : (Any, Any) -> Unit {

    override fun invoke(first: Any, second: Any) {
        when (caseIndex) {
            0 -> {
                val imagePath = first as String
                val multiPageCount = second as Int
                val navController = flags1 as NavHostController
                navController.navigate(Route.CropEdge(imagePath, flags0 as String?))
                // This runs after navigate, so the count lands on the new crop entry, which is now
                // the current one.
                navController.currentBackStackEntry?.savedStateHandle?.set("multiPageCount", multiPageCount)
                navController.previousBackStackEntry?.savedStateHandle?.remove<String>("appendToDocumentId")
            }
            else -> {
                val index = first as Int
                val page = second as DocumentPage
                @Suppress("UNCHECKED_CAST") val pageToDelete = flags1 as MutableState<Pair<Int, DocumentPage>?>
                @Suppress("UNCHECKED_CAST") val showDialog = flags0 as MutableState<Boolean>
                pageToDelete.value = Pair(index, page)
                showDialog.value = true
            }
        }
    }
}

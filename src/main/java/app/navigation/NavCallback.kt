/*
 * A parameterless navigation callback; its case index decides whether it opens a route, pops one
 * entry, or unwinds to the documents screen.
 */
package app.navigation

import androidx.navigation.NavHostController
import com.torrerix.pdfscanner.ui.navigation.Route

class NavCallback(val navController: NavHostController, val caseIndex: Int) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                navController.navigate(Route.CameraScan)
            }
            1 -> navController.navigate(Route.FolderManager)
            2 -> navController.popBackStack()
            3 -> navController.popBackStack()
            4 -> navController.popBackStack()
            5 -> navController.popBackStack()
            6 -> {
                // With inclusive = false the documents entry stays on the stack, and only the
                // entries above it are removed.
                navController.popBackStack(Route.Documents, inclusive = false)
            }
            else -> navController.popBackStack()
        }
    }
}

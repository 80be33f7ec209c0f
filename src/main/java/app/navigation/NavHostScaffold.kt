/*
 * Hosts the app's navigation graph inside the scaffold's content area. The graph itself is built
 * by NavGraphSetup, and every screen change is animated as a crossfade.
 */
package app.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.theme.AppMotion
import com.torrerix.pdfscanner.ui.navigation.Route

// ─────────────────────────────────────────────────────
// Scaffold content hosting the top-level destinations
// ─────────────────────────────────────────────────────

/**
 * Scaffold content: the app's [NavHost], starting at the documents list.
 */
class NavHostScaffold(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Enter, exit, pop-enter and pop-exit all use the same fade with AppMotion.durationNormal,
        // so going back looks the same as going forward. The inner padding keeps every destination
        // clear of the scaffold's bars.
        NavHost(
            navController = navController,
            startDestination = Route.Documents,
            modifier = Modifier.padding(innerPadding),
            enterTransition         = { fadeIn(tween(AppMotion.durationNormal)) },
            exitTransition          = { fadeOut(tween(AppMotion.durationNormal)) },
            popEnterTransition      = { fadeIn(tween(AppMotion.durationNormal)) },
            popExitTransition       = { fadeOut(tween(AppMotion.durationNormal)) },
            builder = NavGraphSetup(navController, 0)
        )
    }
}

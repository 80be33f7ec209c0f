/*
 * Defines destination content that always renders RouteScreen(null), ignoring the back stack
 * entry.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.screens.RouteScreen

internal val routeScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RouteScreen(null)
}

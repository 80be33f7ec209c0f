/*
 * Holds one bottom bar tab: its label resource, route and icon.
 */
package app.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(val labelRes: Int, val route: Any, val icon: ImageVector)

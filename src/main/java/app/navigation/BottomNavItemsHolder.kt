package app.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import app.ads.AdUiCallbacks
import app.ui.compose.ActionCallback
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.navigation.Route

/** The bottom bar's tabs: the documents list and the settings. */
object BottomNavItemsHolder {
    val items = listOf(
        BottomNavItem(R.string.nav_documents, Route.Documents, Icons.Default.Description),
        BottomNavItem(R.string.nav_settings, Route.Settings, Icons.Default.Settings),
    )
}

/** The bottom bar, shown only on a top-level tab; a tab click goes through AdUiCallbacks kind 2. */
@Composable
fun NavBarContent(isTopLevel: Boolean, destination: NavDestination?, navController: NavHostController, activity: Activity?) {
    if (isTopLevel) BottomNavBar(destination, AdUiCallbacks(2, navController, activity))()
}

@Composable
fun NavHostContent(navController: NavHostController, innerPadding: PaddingValues) {
    NavHostScaffold(navController)(innerPadding)
}

/** The items of the BottomNavBar function: one BottomNavItemContent per tab. */
@Composable
fun BottomNavBarItems(currentDestination: NavDestination?, onNavigateToTab: (Any) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        BottomNavItemsHolder.items.forEach { item ->
            val selected = currentDestination?.hierarchy?.any { it.hasRoute(item.route::class) } == true
            BottomNavItemContent(item.icon, stringResource(item.labelRes), selected) { onNavigateToTab(item.route) }
        }
    }
}

/** Back on a top-level tab: the first press shows the hint, a second one within 2 s leaves the app. */
fun onExitBackPressed(activity: Activity?, message: String, lastBackPressTime: MutableLongState) {
    ActionCallback(1, activity, message, lastBackPressTime)()
}

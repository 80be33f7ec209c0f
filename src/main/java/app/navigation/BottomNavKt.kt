/*
 * Builds the root screen: a navigation controller whose current destination decides whether a
 * top-level tab is showing, and that result drives both the bottom bar and back handling.
 * NavHostScaffold owns the controller and passes it to NavBarContent and NavHostContent. On a
 * top-level route with an Activity available, back presses go to onExitBackPressed together with a
 * remembered timestamp. BottomNavItemContent draws one tab in selected or unselected colors.
 * BottomNavBar places the tab items on a slightly translucent full-width surface.
 */
@file:JvmName("BottomNavKt")

package app.navigation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.torrerix.pdfscanner.R
import app.theme.Spacing

@Composable
fun NavHostScaffold() {
    // The single controller shared by the bar and the hosted content, so tab clicks and screen
    // content act on the same back stack.
    val hostNavController = rememberNavController()
    // Observing the entry as state recomposes this scaffold on every navigation; it is null until
    // the graph has a destination.
    val navBackStackEntry = hostNavController.currentBackStackEntryAsState().value
    val currentDestination = navBackStackEntry?.destination
    // A destination counts as top-level when it, or any parent graph in its hierarchy, has the
    // route class of any bar item. Matching is by class, so routes carrying arguments still match.
    // A null destination yields false through == true.
    val isTopLevel = currentDestination?.hierarchy?.any { destination ->
        BottomNavItemsHolder.items.any { destination.hasRoute(it.route::class) }
    } == true

    // The same test as isTopLevel, used here only to enable the back handler.
    val isTopLevelRoute = currentDestination?.hierarchy?.any { destination ->
        BottomNavItemsHolder.items.any { destination.hasRoute(it.route::class) }
    } == true

    val context = LocalContext.current
    // Null when the context is not an Activity, which keeps the back handler disabled.
    val localActivity = context as? Activity
    // Remembered so the value survives recompositions between separate back presses.
    val lastBackPressTime = remember { mutableLongStateOf(0L) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the BackHandler callback.
    val exitMessage = stringResource(R.string.exit_toast)
    // On a top-level tab, back goes to the app's exit handling instead of popping the stack.
    BackHandler(isTopLevelRoute && localActivity != null) {
        onExitBackPressed(localActivity, exitMessage, lastBackPressTime)
    }
    // Zero insets keep system bar insets out of innerPadding, so it carries only the space taken
    // by the bottom bar.
    val bottomNavContentInsets = WindowInsets(0.dp)
    Scaffold(
        bottomBar = {
            NavBarContent(isTopLevel, currentDestination, hostNavController, localActivity)
        },
        contentWindowInsets = bottomNavContentInsets
    ) { innerPadding ->
        NavHostContent(hostNavController, innerPadding)
    }
}

@Composable
fun BottomNavItemContent(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit) {
    // When selected, the indicator is filled with onSurface and the icon is tinted surface, so the
    // icon shows inverted on the pill. When unselected, the indicator is transparent and the icon
    // and label use onSurfaceVariant.
    val contentColor = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
    val indicatorColor = if (selected) MaterialTheme.colorScheme.onSurface else Color.Transparent
    val iconTint = if (selected) MaterialTheme.colorScheme.surface else contentColor
    val labelStyle = TextStyle(
        color = contentColor,
        fontSize = 11.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        letterSpacing = 0.04.em
    )
    // clickable comes before padding, so the padded area is part of the touch target. The 64dp
    // minimum width matches the indicator width.
    Column(
        modifier = Modifier.clickable(onClick = onClick).padding(Spacing.space12, Spacing.space8).widthIn(min = 64.dp),
        verticalArrangement = Arrangement.spacedBy(Spacing.space4),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier.size(64.dp, 36.dp).clip(RoundedCornerShape(12.dp)).background(indicatorColor),
            contentAlignment = Alignment.Center
        ) {
            // The label doubles as the icon's content description.
            Icon(icon, label, Modifier.size(22.dp), iconTint)
        }
        Text(label, style = labelStyle)
    }
}

@Composable
fun BottomNavBar(
    currentDestination: NavDestination?,
    onNavigateToTab: (Any) -> Unit
) {
    val contentPaddingPx = LocalDensity.current.run {
        14.dp.toPx()
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        contentColor = MaterialTheme.colorScheme.onSurface,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // Receives the current destination so the items can mark the active tab.
        BottomNavBarItems(currentDestination, onNavigateToTab)
    }
}

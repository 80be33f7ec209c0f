/*
 * Draws the app's bottom navigation from the fixed item list in BottomNavItemsHolder. Selection
 * comes from the destination captured at construction, so a changed destination needs a new
 * BottomNavBar before a different item shows as selected. Each item's click goes through a kind-0
 * ClickAction, which hands the tapped BottomNavItem to onNavigate; the bar itself never navigates.
 */
package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import app.ads.AdUiCallbacks
import app.theme.Spacing

// ─────────────────────────────────────────────────────
// Bottom navigation bar
// ─────────────────────────────────────────────────────

/**
 * Bottom navigation bar: a divider above a 72.dp row of evenly spaced items,
 * padded for the system navigation bar.
 *
 * An item is selected when its route is in the hierarchy of the current [destination].
 */
class BottomNavBar(
    private val destination: NavDestination?,
    private val onNavigate: AdUiCallbacks
) {
    @Composable
    operator fun invoke() {
        // The inset padding sits on the outer Column, so both the divider and the row are lifted
        // above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
        ) {
            HorizontalDivider(
                thickness = 1.dp,
                color     = MaterialTheme.colorScheme.outlineVariant
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = Spacing.space8),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment     = Alignment.CenterVertically
            ) {
                BottomNavItemsHolder.items.forEach { item ->
                    val label = stringResource(item.labelRes)
                    // hasRoute matches by route class, so route arguments are ignored. Because
                    // hierarchy walks from the destination up through its parent graphs, an item
                    // whose route is a parent graph stays selected on any screen nested inside it.
                    // A null destination gives null here, and the == true turns that into false,
                    // so no item is selected.
                    val selected = destination?.hierarchy?.any { dest ->
                        dest.hasRoute(item.route::class)
                    } == true
                    BottomNavItemContent(
                        icon       = item.icon,
                        label      = label,
                        selected   = selected,
                        onClick    = ClickAction(0, onNavigate, item)
                    )
                }
            }
        }
    }
}

/*
 * Bundles navigation, transition and list-key callbacks into one function type, and the id fixed
 * at construction picks the branch that invoke runs. Each branch casts its argument to the type it
 * expects, so an instance must only be passed where that argument type is supplied. Ids 3 and 9
 * build nested instances (4 and 10) to fill in their popUpTo options. Ids 5 to 8 form enter/exit
 * pairs of animated transitions.
 */
package app.di

import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.data.FolderItem
import app.model.Document
import com.torrerix.pdfscanner.ui.navigation.Route
import java.io.File

/**
 * Navigation, transition and key callbacks, selected by [id].
 */
class NavLambda(@JvmField val id: Int) : (Any?) -> Any? {
    /**
     * A wrong argument type throws ClassCastException. Branches that only set properties or log
     * return Unit, and the others return a key, a transition or a Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (id) {
            0 -> {
                Log.w("MainActivity", "Promoter init failed: ads disabled")
                Unit
            }
            1 -> (p1 as Document).id
            2 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.role = Role.DropdownList
                Unit
            }
            3 -> {
                val builder = p1 as NavOptionsBuilder
                // Pops back to the Documents route, and instance 4 saves the state of the popped
                // entries. launchSingleTop keeps a second copy of the target off the top, and
                // restoreState brings back state saved earlier.
                builder.popUpTo<Route.Documents>(NavLambda(4) as PopUpToBuilder.() -> Unit)
                builder.launchSingleTop = true
                builder.restoreState = true
                Unit
            }
            4 -> {
                val builder = p1 as PopUpToBuilder
                builder.saveState = true
                Unit
            }
            5 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                // Ids 5 and 6 slide toward Start, and 7 and 8 toward End. Slide and fade each use
                // a 300 ms tween, so both parts end together.
                scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(300),
                ) + fadeIn(tween(300))
            }
            6 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                scope.slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(300),
                ) + fadeOut(tween(300))
            }
            7 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                scope.slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(300),
                ) + fadeIn(tween(300))
            }
            8 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                scope.slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(300),
                ) + fadeOut(tween(300))
            }
            9 -> {
                val builder = p1 as NavOptionsBuilder
                // Instance 10 sets inclusive to false, so Documents stays on the back stack and
                // only the entries above it are removed.
                builder.popUpTo(Route.Documents, NavLambda(10) as PopUpToBuilder.() -> Unit)
                Unit
            }
            10 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = false
                Unit
            }
            // Each of these key branches returns the id of a Document or FolderItem. The else
            // branch below turns any id outside 0..14, including negative ones, into a File
            // predicate.
            11 -> (p1 as Document).id
            12 -> (p1 as FolderItem).id
            13 -> (p1 as FolderItem).id
            14 -> (p1 as Document).id
            else -> (p1 as File).isFile
        }
}

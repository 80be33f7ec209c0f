/*
 * Stores a composable call's two arguments untyped and casts them back on invoke. This lets one
 * class stand in for the bottom bar, folder manager, folder header, section header or theme
 * selector. Arguments of the wrong type fail only when invoked.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import app.ads.AdUiCallbacks
import app.folder.manager.FolderHeader
import app.folder.manager.FolderManagerScreen
import app.model.ThemeMode
import app.ui.settings.SectionHeader
import app.ui.settings.ThemeModeSelector
import app.ui.theme.ThemeModeCallback
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel

/** Re-runs one of several composables with its captured arguments; [caseIndex] picks which. */
class NavScreenContent(val flags: Int, val caseIndex: Int, val arg1: Any, val arg2: Any) {

    @Composable
    operator fun invoke() {
        when (caseIndex) {
            // BottomNavBar is constructed and then invoked, while the other cases call their
            // composables directly.
            0 -> BottomNavBar(arg1 as NavDestination, arg2 as AdUiCallbacks)()
            1 -> FolderManagerScreen(arg1 as NavCallback, arg2 as FolderManagerViewModel)
            2 -> FolderHeader(arg1 as NavCallback, arg2 as () -> Unit)
            3 -> SectionHeader(arg1 as String, arg2 as String)
            else -> ThemeModeSelector(arg1 as ThemeMode, arg2 as ThemeModeCallback)
        }
    }
}

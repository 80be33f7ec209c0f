/*
 * Holds a composable call until later: invoke picks the screen by kind and passes the stored
 * label, arguments and view model along with the given Composer. Kind 0 renders the crop screen,
 * kind 1 the export screen, and any other kind the camera action item.
 */
package app.crop.task

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.navigation.NavCallback
import app.navigation.NavGraphSetup
import app.scan.camera.CameraActionItem
import app.ui.compose.ClickAction
import app.ui.export.ExportComposables
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import kotlin.jvm.functions.Function2

class ComposeLambda private constructor(
    private val kind: Int,
    private val arg1: Any?,
    private val arg2: Any?,
    private val viewModel: Any?,
    private val label: String,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Builds the camera action item variant, with kind fixed at 2.
     */
    constructor(modifier: Modifier, action: ClickAction, label: String, changedFlags: Int) :
        this(kind = 2, arg1 = modifier, arg2 = action, viewModel = null, label = label, changedFlags = changedFlags)

    /**
     * Argument types are checked only at invoke, where kind 0 casts them to NavGraphSetup and
     * NavCallback and kind 1 casts both to NavCallback.
     */
    constructor(label: String, navGraphSetup: Function<*>, navCallback: Function0<*>, viewModel: ViewModel, changedFlags: Int, kind: Int) :
        this(kind, navGraphSetup, navCallback, viewModel, label, changedFlags)

    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            // Each branch ORs 1 into the stored flags before passing them through
            // updateChangedFlags.
            0 -> Analytics.CropEdgeScreen(label, arg1 as NavGraphSetup, arg2 as NavCallback, viewModel as CropEdgeViewModel, p1, updateChangedFlags(changedFlags or 1))
            1 -> ExportComposables.ExportScreen(label, arg1 as NavCallback, arg2 as NavCallback, viewModel as ExportViewModel, p1, updateChangedFlags(changedFlags or 1))
            else -> CameraActionItem(arg1 as Modifier, arg2 as ClickAction, label, p1, updateChangedFlags(changedFlags or 1))
        }
    }
}

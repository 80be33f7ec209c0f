/*
 * Stores a flag, a content function and changed flags, and on invoke passes them to
 * PermissionRequestPrompt or ScaffoldLayout, casting content to the type that call expects.
 */
package app.scan.camera

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import app.theme.ScaffoldLayout

// Recomposition callback for PermissionRequestPrompt (variant 0) or ScaffoldLayout (other variants).
class ContentWrapperLambda(
    private val flag: Boolean,
    private val content: Function<*>,
    private val changedFlags: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed argument is unused; the stored flags with the lowest bit set go to the call.
     */
    override fun invoke(it: Composer, changed: Int) = when (variant) {
        0 -> PermissionRequestPrompt(flag, content as () -> Unit, it, updateChangedFlags(changedFlags or 1))
        else -> ScaffoldLayout(flag, content as ComposableLambda, it, updateChangedFlags(changedFlags or 1))
    }
}

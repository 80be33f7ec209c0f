/*
 * Replays one of four icon-and-label composables from stored arguments. content is the one field
 * whose type depends on the case: it is a click callback in cases 0 to 2 and a value string in
 * case 3. icon is an ImageVector in every case except case 0, where it is a ComposableLambda. Each
 * replayed flags word has bit 0 set.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import app.navigation.BottomNavItemContent
import app.navigation.ClickAction
import app.scan.camera.ToolbarIconButton
import app.ui.compose2.IconInfoRow

/**
 * Restart lambda that re-invokes one of several icon-and-label composables with the
 * arguments captured in its constructor; [caseIndex] selects the composable.
 */
class ComposeUpdateLambdaC : (Composer, Int) -> Unit {

    val caseIndex: Int

    val icon: Any?
    val label: String
    val content: Any?
    val selected: Boolean
    val changedFlags: Int

    /**
     * The value string is stored in content, and selected is replayed as IconInfoRow's tappable
     * flag.
     */
    constructor(icon: ImageVector, label: String, value: String, selected: Boolean, changedFlags: Int) {
        this.caseIndex = 3
        this.icon = icon
        this.label = label
        this.content = value
        this.selected = selected
        this.changedFlags = changedFlags
    }

    /**
     * Cases 1 and 2 share this constructor, so the caller passes caseIndex. Case 2 casts onClick
     * to a non-null function, so a null onClick only fails when that case is replayed.
     */
    constructor(icon: ImageVector, label: String, selected: Boolean, onClick: (() -> Unit)?, changedFlags: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.icon = icon
        this.label = label
        this.selected = selected
        this.content = onClick
        this.changedFlags = changedFlags
    }

    constructor(label: String, selected: Boolean, icon: ComposableLambda, onClick: () -> Unit, changedFlags: Int) {
        this.caseIndex = 0
        this.label = label
        this.selected = selected
        this.icon = icon
        this.content = onClick
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Any caseIndex above 2, including one passed to the shared constructor, falls through to
        // IconInfoRow and expects a String in content.
        when (caseIndex) {
            0 -> selectableSurface(
                label,
                selected,
                icon as ComposableLambda,
                content as () -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            1 -> BottomNavItemContent(
                icon as ImageVector,
                label,
                selected,
                content as ClickAction?,
                composer,
                updateChangedFlags(changedFlags or 1),
            )

            2 -> ToolbarIconButton(
                icon = icon as ImageVector,
                contentDescription = label,
                enabled = selected,
                onClick = content as () -> Unit,
                composer = composer,
                changedFlags = updateChangedFlags(changedFlags or 1),
            )

            else -> IconInfoRow(
                icon = icon as ImageVector,
                label = label,
                value = content as String,
                tappable = selected,
                composer = composer,
                changedFlags = updateChangedFlags(changedFlags or 1),
            )
        }
    }
}

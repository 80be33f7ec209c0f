/*
 * Holds the arguments of one call to FilterChip, ImageThumbnail or ArrowSettingsItem and replays
 * that call when invoked with a Composer, which is how FilterChip uses it through updateScope.
 * Each constructor fixes caseIndex, so the constructor a caller picks decides which composable
 * invoke runs and how the shared untyped fields are cast back. The changed argument of invoke is
 * ignored, and every case rebuilds its flags word from a stored value with bit 0 set.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose2.ArrowSettingsItem

/**
 * Restart lambda that re-invokes one of several composables with the arguments captured
 * in its constructor; [caseIndex] selects the composable.
 */
class ComposeUpdateLambda : (Composer, Int) -> Unit {

    /**
     * 0 selects FilterChip, 1 selects ImageThumbnail, and any other value selects
     * ArrowSettingsItem; only the three constructors assign it.
     */
    val caseIndex: Int

    val label: String
    val selected: Boolean
    /**
     * This is non-null whenever caseIndex is 0, because that constructor only accepts a non-null
     * lambda, and that is what lets invoke apply !! in case 0.
     */
    val onClick: (() -> Unit)?
    val modifier: Any?
    val icon: Any?
    val changedFlags: Int
    /**
     * In case 1 this word, not changedFlags, is what gets bit 0 and goes to the composable as its
     * flags.
     */
    val extraFlags: Int

    constructor(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier?, icon: ImageVector?, changedFlags: Int, extraFlags: Int) {
        this.caseIndex = 0
        this.label = label
        this.selected = selected
        this.onClick = onClick
        this.modifier = modifier
        this.icon = icon
        this.changedFlags = changedFlags
        this.extraFlags = extraFlags
    }

    /**
     * Here changedFlags is an ordinary ImageThumbnail argument that is passed through untouched,
     * and icon holds a click lambda rather than an image.
     */
    constructor(label: String, changedFlags: Int, selected: Boolean, onClick: (() -> Unit)?, icon: (() -> Unit)?, modifier: Modifier?, extraFlags: Int) {
        this.caseIndex = 1
        this.label = label
        this.changedFlags = changedFlags
        this.selected = selected
        this.onClick = onClick
        this.icon = icon
        this.modifier = modifier
        this.extraFlags = extraFlags
    }

    /**
     * For this case the modifier field carries the subtitle string, and selected carries the
     * destructive flag.
     */
    constructor(icon: ImageVector, label: String, modifier: String?, selected: Boolean, onClick: (() -> Unit)?, changedFlags: Int, extraFlags: Int) {
        this.caseIndex = 2
        this.icon = icon
        this.label = label
        this.modifier = modifier
        this.selected = selected
        this.onClick = onClick
        this.changedFlags = changedFlags
        this.extraFlags = extraFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> {
                // Because bit 0 is set in the flags, the 46811/9362 skip test in FilterChip cannot
                // match, so the chip is always redrawn.
                val modifier = modifier as Modifier?
                FilterChip(
                    label = label,
                    selected = selected,
                    onClick = onClick!!,
                    modifier = modifier,
                    icon = icon as ImageVector?,
                    composer = composer,
                    changedFlags = updateChangedFlags(changedFlags or 1),
                    extraFlags = extraFlags,
                )
            }

            1 -> {
                val modifier = modifier as Modifier?
                ImageThumbnail(
                    label,
                    changedFlags,
                    selected,
                    onClick,
                    icon as (() -> Unit)?,
                    modifier,
                    composer,
                    updateChangedFlags(extraFlags or 1),
                )
            }

            else -> ArrowSettingsItem(
                icon = icon as ImageVector,
                title = label,
                subtitle = modifier as String?,
                destructive = selected,
                onClick = onClick,
                composer = composer,
                changedFlags = updateChangedFlags(changedFlags or 1),
                extraFlags = extraFlags,
            )
        }
    }
}

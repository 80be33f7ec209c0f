/*
 * Draws a pill-shaped Material 3 filter chip with a text label, an optional leading icon, and
 * theme colors and border, while tracking which arguments changed so that an unchanged call can be
 * skipped. Each argument has a 3-bit slot in changedFlags, which is filled by comparison only when
 * the caller left it zero. The combined word then decides between skipping and drawing.
 * Afterwards, ComposeUpdateLambda case 0 is registered with the original arguments so the chip can
 * be redrawn on its own.
 */
package app.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

fun FilterChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier?,
    icon: ImageVector?,
    composer: Composer,
    changedFlags: Int,
    extraFlags: Int,
) {
    var current = changedFlags
    val restartGroup = composer.startRestartGroup(-1634045066)
    // 14 is 0b1110, the slot for label; a value of 4 records a change and 2 records the same
    // value.
    if ((changedFlags and 14) == 0) {
        current = current or if (restartGroup.changed(label)) 4 else 2
    }
    // 112 is 14 shl 3, the slot for selected, which is marked 32 or 16.
    if ((changedFlags and 112) == 0) {
        current = current or if (restartGroup.changed(selected)) 32 else 16
    }
    var resolvedModifier = modifier
    // 896 is 14 shl 6, the slot for onClick, which is compared as an instance rather than by
    // equals.
    if ((changedFlags and 896) == 0) {
        current = current or if (restartGroup.changedInstance(onClick)) 256 else 128
    }
    // 3072 writes 0b11 into the modifier's slot without any comparison.
    current = current or 3072
    var resolvedIcon = icon
    // Bit 16 of extraFlags marks the icon argument as defaulted
    if ((extraFlags and 16) != 0) {
        resolvedIcon = icon
        // 27648 is 3072 plus 24576, which sets the icon's slot to 0b11 as well.
        current = current or 27648
    } else if ((57344 and changedFlags) == 0) {
        resolvedIcon = icon
        current = current or if (restartGroup.changed(icon)) 16384 else 8192
    }
    // Skip when none of the arguments changed
    if ((46811 and current) == 9362 && restartGroup.skipping) {
        restartGroup.skipToGroupEnd()
    } else {
        val companion: Modifier = resolvedModifier ?: Modifier
        // A defaulted icon is dropped here even if a value was passed in, so the chip shows no
        // leading icon.
        if ((extraFlags and 16) != 0) {
            resolvedIcon = null
        }
        restartGroup.startReplaceGroup(1201781291)
        val leadingIcon: ComposableLambda? = if (resolvedIcon != null) {
            rememberComposableLambda(1567170443, true, IconContentLambda(resolvedIcon, 0), restartGroup, 54)
        } else {
            null
        }
        restartGroup.endReplaceGroup()

        val shape = RoundedCornerShape(50)
        val defaultColors = FilterChipDefaults
        val colors = defaultColors.filterChipColors(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.onSurfaceVariant,
            MaterialTheme.colorScheme.onSurfaceVariant,
            0L,
            0L,
            0L,
            0L,
            MaterialTheme.colorScheme.primary,
            0L,
            MaterialTheme.colorScheme.onPrimary,
            MaterialTheme.colorScheme.onPrimary,
            0L,
            restartGroup,
            0,
            FilterChipDefaults.`$stable` shl 6,
            2424,
        )
        val border = defaultColors.filterChipBorder(
            enabled = true,
            selected = selected,
            borderColor = MaterialTheme.colorScheme.outline,
            selectedBorderColor = MaterialTheme.colorScheme.primary,
            disabledBorderColor = 0L,
            disabledSelectedBorderColor = 0L,
            borderWidth = Dp(1f),
            selectedBorderWidth = Dp(1f),
            restartGroup,
            (current and 112) or 14155782 or (FilterChipDefaults.`$stable` shl 24),
            48,
        )
        val body = rememberComposableLambda(1718316585, true, TextContentLambda(label, 0), restartGroup, 54)
        // The flags repack the slots: shr 3 moves selected from slot 1 to slot 0 and onClick from
        // slot 2 to slot 1, 384 marks the label lambda as 0b11, and 7168 keeps the modifier slot
        // where it is.
        androidx.compose.material3.FilterChip(
            selected,
            onClick,
            body,
            companion,
            false,
            leadingIcon,
            null,
            shape,
            colors,
            null,
            border,
            null,
            restartGroup,
            (current shr 3 and 112) or (current shr 3 and 14 or 384) or (current and 7168),
            0,
            2640,
        )
        resolvedModifier = companion
    }

    // This is null when no restart scope is needed. Otherwise the lambda replays the call with the
    // original changedFlags, so every comparison is redone.
    val endRestartGroup = restartGroup.endRestartGroup()
    if (endRestartGroup != null) {
        val modifier = resolvedModifier
        val restartLambda = ComposeUpdateLambda(
            label,
            selected,
            onClick,
            modifier,
            resolvedIcon,
            changedFlags,
            extraFlags,
        )
        endRestartGroup.updateScope(restartLambda)
    }
}

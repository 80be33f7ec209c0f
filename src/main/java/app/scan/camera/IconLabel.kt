/*
 * Draws a small tinted icon followed by a monospace text label, in a padded row with both centered
 * vertically. Callers build it with the icon, tint and text, then call it like a composable
 * function.
 */
package app.scan.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.theme.AppTypography

/**
 * 图标 + 文字标签。
 */
class IconLabel(
    val icon: ImageVector,
    val tint: Color,
    val label: String
) {
    @Composable
    public operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services treat the icon as decorative
            // and rely on the label beside it.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = tint
            )
            // The label uses the theme's monospace labelSmall style, made SemiBold with 0.14 em
            // extra letter spacing. Its color is not set here, so it comes from the surrounding
            // content.
            Text(
                text = label,
                style = AppTypography.monospaceTypography.labelSmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.14.em
                )
            )
        }
    }
}

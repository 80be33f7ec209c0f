/*
 * Paints a 3 dp line centered on a fractional vertical position, with a 20 dp band directly above
 * it in the line's color at 20 percent alpha.
 */
package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class ScanLineDrawer(
    val color: Color,
    val position: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val lineHeight = with(drawScope) { 3.dp.toPx() }
        // Example: a 1000 px canvas at density 2 with position 0.5 puts the line from 497 to 503
        // px and the glow from 457 to 497 px.
        val lineY = position.value * drawScope.size.height

        drawScope.drawRect(
            color = color,
            topLeft = Offset(0f, lineY - lineHeight / 2),
            size = Size(drawScope.size.width, lineHeight)
        )

        val glowHeight = with(drawScope) { 20.dp.toPx() }
        drawScope.drawRect(
            color = Color(
                color.red,
                color.green,
                color.blue,
                alpha = 0.2f
            ),
            topLeft = Offset(0f, lineY - lineHeight / 2 - glowHeight),
            size = Size(drawScope.size.width, glowHeight)
        )
    }
}

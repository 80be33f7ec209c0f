/*
 * Turns four fractional corners into canvas pixels on every draw, builds a closed path through
 * them in the order A, B, C, D, and dims everything outside that path. It then strokes the four
 * edges with dashes and stamps a ringed handle on each corner. Because it implements (DrawScope)
 * -> Unit, it can be passed wherever a draw lambda is expected. Draw order matters: the scrim goes
 * first so that the lines and handles paint over it.
 */
package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Draws a dashed quadrilateral with corner handles; corners are fractions of the canvas size
class ChartOverlayDrawer(
    private val fractionA: Offset,
    private val fractionB: Offset,
    private val fractionC: Offset,
    private val fractionD: Offset,
    private val backgroundColor: Color,
    private val lineColor: Color,
    private val dotColor: Color,
    private val dotRadius: Dp
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val canvasWidth = drawScope.size.width
        val canvasHeight = drawScope.size.height
        // Each fraction is scaled by the current canvas size, so the quad follows resizes. For
        // example, (0.25, 0.5) on a 400x800 canvas lands at (100, 400), and fractions outside 0..1
        // land off-canvas.
        val a = Offset(fractionA.x * canvasWidth, fractionA.y * canvasHeight)
        val b = Offset(fractionB.x * canvasWidth, fractionB.y * canvasHeight)
        val c = Offset(fractionC.x * canvasWidth, fractionC.y * canvasHeight)
        val d = Offset(fractionD.x * canvasWidth, fractionD.y * canvasHeight)
        val path = Path().apply {
            moveTo(a.x, a.y)
            lineTo(b.x, b.y)
            lineTo(c.x, c.y)
            lineTo(d.x, d.y)
            close()
        }
        // The scrim covers the canvas outside the quad: even-odd filling leaves the quad clear.
        val scrim = Path().apply { addRect(Rect(0f, 0f, canvasWidth, canvasHeight)); addPath(path); fillType = PathFillType.EvenOdd }
        drawScope.drawPath(scrim, color = backgroundColor)
        // The intervals are raw pixels (20 on, 10 off), so dash length does not scale with
        // density, while the 2dp stroke width does.
        val dashEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f)
        // Each edge is drawn as its own line, so the dash pattern restarts at every edge's first
        // corner.
        drawScope.drawLine(lineColor, a, b, strokeWidth = drawScope.run { 2.dp.toPx() }, pathEffect = dashEffect)
        drawScope.drawLine(lineColor, b, c, strokeWidth = drawScope.run { 2.dp.toPx() }, pathEffect = dashEffect)
        drawScope.drawLine(lineColor, c, d, strokeWidth = drawScope.run { 2.dp.toPx() }, pathEffect = dashEffect)
        drawScope.drawLine(lineColor, d, a, strokeWidth = drawScope.run { 2.dp.toPx() }, pathEffect = dashEffect)
        // Draws three concentric circles, each painting over the centre of the last. With
        // dotRadius 10dp the radii are 10, 7 and 5dp, giving a 3dp dotColor rim, a 2dp white ring
        // and a solid dotColor centre.
        listOf(a, b, c, d).forEach { corner ->
            drawScope.drawCircle(dotColor, drawScope.run { dotRadius.toPx() }, corner)
            drawScope.drawCircle(Color.White, drawScope.run { (dotRadius - 3.dp).toPx() }, corner)
            drawScope.drawCircle(dotColor, drawScope.run { (dotRadius - 5.dp).toPx() }, corner)
        }
    }
}

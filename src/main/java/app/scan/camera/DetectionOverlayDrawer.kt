/*
 * Draws the scan guide over the camera preview. With no detected corners it marks the four canvas
 * corners with half-transparent white L shapes. Otherwise it scales the four corners to the
 * canvas, outlines the quadrilateral with an alpha taken from pulseAlpha, and dots each corner.
 * Reading pulseAlpha.value inside the draw call makes Compose redraw as that state changes.
 */
package app.scan.camera

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import geometry.EdgePoints

class DetectionOverlayDrawer(
    private val corners: EdgePoints?,
    private val primaryColor: Color,
    private val pulseAlpha: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val sx = scope.size.width
        val sy = scope.size.height
        if (corners == null) {
            val cornerSize = scope.run { 32.dp.toPx() }
            val strokeWidth = scope.run { 3.dp.toPx() }
            val c = Color.White.copy(alpha = 0.5f)
            drawCornerMarkers(scope, Offset(0f, 0f), cornerSize, strokeWidth, c, true, true)
            drawCornerMarkers(scope, Offset(sx, 0f), cornerSize, strokeWidth, c, false, true)
            drawCornerMarkers(scope, Offset(sx, sy), cornerSize, strokeWidth, c, false, false)
            drawCornerMarkers(scope, Offset(0f, sy), cornerSize, strokeWidth, c, true, false)
            return
        }
        // Corner coordinates are in the 640 by 480 analysis frame and scaled per axis. For example,
        // x 320 on a 1080 px wide canvas maps to 540 px.
        val scaleX = sx / 640f
        // For the y axis, 240 on a 1920 px tall canvas maps to 960 px; the axes scale
        // independently, so a canvas of another aspect ratio stretches the outline.
        val scaleY = sy / 480f
        val p0 = Offset(corners.a.x * scaleX, corners.a.y * scaleY)
        val p1 = Offset(corners.b.x * scaleX, corners.b.y * scaleY)
        val p2 = Offset(corners.c.x * scaleX, corners.c.y * scaleY)
        val p3 = Offset(corners.d.x * scaleX, corners.d.y * scaleY)

        // Corners are joined in the order a, b, c, d and closed back to a, so they must come
        // around the perimeter or the outline crosses itself.
        val path = Path().apply {
            moveTo(p0.x, p0.y)
            lineTo(p1.x, p1.y)
            lineTo(p2.x, p2.y)
            lineTo(p3.x, p3.y)
            close()
        }

        val strokeWidth = scope.run { 3.dp.toPx() }
        scope.drawPath(
            path,
            color = primaryColor.copy(alpha = pulseAlpha.value),
            style = Stroke(width = strokeWidth),
        )

        // Dots are drawn after the outline so they sit on top, in primaryColor unchanged rather
        // than with the pulsing alpha.
        listOf(p0, p1, p2, p3).forEach { point ->
            scope.drawCircle(
                color = primaryColor,
                radius = scope.run { 5.dp.toPx() },
                center = point,
            )
        }
    }
}

/** An L-shaped marker at [corner] whose arms run [size] into the canvas (right if [left], down if [top]). */
fun drawCornerMarkers(scope: DrawScope, corner: Offset, size: Float, strokeWidth: Float, color: Color, left: Boolean, top: Boolean) {
    // For the top-right corner (left false, top true) with size 32 at x 1080, the arms end at
    // (1048, 0) and (1080, 32).
    val dx = if (left) size else -size
    val dy = if (top) size else -size
    scope.drawLine(color, corner, Offset(corner.x + dx, corner.y), strokeWidth)
    scope.drawLine(color, corner, Offset(corner.x, corner.y + dy), strokeWidth)
}

/*
 * Draws a document icon with a folded corner, using strokes, into whatever DrawScope it is invoked
 * with, so an instance can be passed wherever a (DrawScope) -> Unit is expected. Every coordinate
 * is a fraction of the scope's width or height, so the icon scales with the canvas, and a
 * non-square canvas stretches it. The outline, the fold and five content lines are drawn in that
 * order in one color, with the faint lines at 65% alpha.
 */
package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class IconDrawer(private val color: Color) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    val w = scope.size.width
    val h = scope.size.height

    // --- Constants (Scaled for any Jetpack Canvas size) ---
    val mainStroke = w * 0.05f
    val subStroke = w * 0.04f
    val newTabStroke = w * 0.075f
    val stroke = Stroke(width = mainStroke, cap = StrokeCap.Round, join = StrokeJoin.Round)
    val thinStroke = Stroke(width = subStroke, cap = StrokeCap.Round)

    // --- 1. The Document Outline ---
    val docPath =
      Path().apply {
        moveTo(w * 0.2f, h * 0.15f) // Top Left
        lineTo(w * 0.6f, h * 0.15f) // Top Edge
        lineTo(w * 0.8f, h * 0.35f) // Folded Corner Start
        lineTo(w * 0.8f, h * 0.85f) // Bottom Right
        lineTo(w * 0.2f, h * 0.85f) // Bottom Left
        close()
      }

    // close() joins bottom-left back to top-left, so the outline has no gap. The round join
    // softens the diagonal cut from (0.6w, 0.15h) to (0.8w, 0.35h).
    scope.drawPath(
      path = docPath,
      color = color,
      style = stroke,
    )

    // --- 2. The Folded Corner Detail ---
    scope.drawLine(
      color = color,
      start = Offset(w * 0.6f, h * 0.15f),
      end = Offset(w * 0.6f, h * 0.35f),
      strokeWidth = mainStroke,
      cap = StrokeCap.Round,
    )

    // Together with the vertical line above, this meets at (0.6w, 0.35h) and closes a small
    // triangle against the outline's diagonal edge, forming the fold.
    scope.drawLine(
      color = color,
      start = Offset(w * 0.6f, h * 0.35f),
      end = Offset(w * 0.8f, h * 0.35f),
      strokeWidth = mainStroke,
      cap = StrokeCap.Round,
    )

    // --- 3. The Content Lines ---

    // Line 1 - Normal weight
    scope.drawLine(
      color = color.copy(alpha = 0.65f),
      start = Offset(w * 0.3f, h * 0.46f),
      end = Offset(w * 0.58f, h * 0.46f),
      strokeWidth = subStroke,
      cap = StrokeCap.Round,
    )

    // Line 2 - Normal weight
    scope.drawLine(
      color = color.copy(alpha = 0.65f),
      start = Offset(w * 0.3f, h * 0.52f),
      end = Offset(w * 0.52f, h * 0.52f),
      strokeWidth = subStroke,
      cap = StrokeCap.Round,
    )

    // Line 3 - Bold weight, spanning past the document edges
    scope.drawLine(
      color = color,
      start = Offset(w * 0.05f, h * 0.6f),
      end = Offset(w * 0.95f, h * 0.6f),
      strokeWidth = newTabStroke,
      cap = StrokeCap.Round,
    )

    // Line 4 - Normal weight
    scope.drawLine(
      color = color.copy(alpha = 0.65f),
      start = Offset(w * 0.3f, h * 0.68f),
      end = Offset(w * 0.58f, h * 0.68f),
      strokeWidth = subStroke,
      cap = StrokeCap.Round,
    )

    // Line 5 - Normal weight
    scope.drawLine(
      color = color.copy(alpha = 0.65f),
      start = Offset(w * 0.3f, h * 0.74f),
      end = Offset(w * 0.5f, h * 0.74f),
      strokeWidth = subStroke,
      cap = StrokeCap.Round,
    )
  }
}

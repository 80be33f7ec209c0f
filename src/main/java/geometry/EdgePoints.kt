package geometry

import android.graphics.PointF
import kotlin.math.hypot

/**
 * The four corners of a detected page in image pixels; a, b, c, d name the same corners in
 * the order TL, TR, BR, BL.
 */
data class EdgePoints(
    val topLeft: PointF,
    val topRight: PointF,
    val bottomRight: PointF,
    val bottomLeft: PointF
) {
    val a: PointF get() = topLeft
    val b: PointF get() = topRight
    val c: PointF get() = bottomRight
    val d: PointF get() = bottomLeft

    /** True when the corners, taken in order, make a convex quadrilateral with no zero side. */
    fun isValid(): Boolean {
        val p = listOf(topLeft, topRight, bottomRight, bottomLeft)
        val turns = p.indices.map { i ->
            val o = p[i]; val m = p[(i + 1) % 4]; val n = p[(i + 2) % 4]
            (m.x - o.x) * (n.y - m.y) - (m.y - o.y) * (n.x - m.x)
        }
        return turns.all { it > 0f } || turns.all { it < 0f }
    }

    companion object {
        fun distance(p1: PointF, p2: PointF): Float = hypot(p2.x - p1.x, p2.y - p1.y)
    }
}

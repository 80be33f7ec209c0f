/*
 * Draws a dimmed overlay with four corner points over its full area and wires a drag handler to
 * those corners. The corners passed in are copied into displayCorners, which is shared with the
 * drag handler together with dragIndex and dragOffset. Whenever no drag is active, new corner
 * arguments overwrite the displayed ones. Drawing uses a ChartOverlayDrawer built from the corner
 * arguments themselves. The file also holds small vector helpers and a table of JVM-named wrappers
 * so Java code can call Offset, IntSize and pointer members.
 */
package app.ui.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.theme.AppColors2
import app.theme.CompositionLocals.LocalAppColors

@Composable
fun TouchRipple(
    cornerA: Offset, cornerB: Offset, cornerC: Offset, cornerD: Offset,
    filled: Boolean,
    function: (Int, Offset, Offset, Offset, Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    val dragThreshold = 12.dp
    val lineColor = AppColors2.OverlayLine
    val backgroundColor = LocalAppColors.current.scrim.copy(alpha = 0.55f)

    // A value of -1 means no corner is being dragged, and the sync check below treats any negative
    // value the same way.
    val dragIndex = remember { mutableStateOf(-1) }
    val dragOffset = remember { mutableStateOf<Any?>(null) }
    val displayCorners = remember {
        mutableStateOf(listOf(cornerA, cornerB, cornerC, cornerD))
    }

    // Sync external corners when not dragging
    if (dragIndex.value < 0) {
        // While dragIndex is 0 or more, new corner arguments are ignored so they cannot overwrite
        // positions during a gesture; once it drops below 0, the next composition takes the
        // parent's corners again.
        val external = listOf(cornerA, cornerB, cornerC, cornerD)
        if (displayCorners.value != external) displayCorners.value = external
    }

    // pointerInput is keyed on Unit, so its block is never relaunched for a new lambda; reading
    // through this State lets the running handler call the latest function.
    val updatedFunction = rememberUpdatedState(function)

    val gestureModifier = modifier
        .fillMaxSize()
        .pointerInput(Unit, remember(updatedFunction) {
            // updatedFunction is the same State object on every composition, so the handler is
            // created once and keeps the same three state holders.
            DragGestureCoroutine(displayCorners, dragThreshold, dragIndex, dragOffset, updatedFunction)
        })

    // Drawer is remembered, keyed on the corners and colors
    val cachedDrawer = remember(cornerA, cornerB, cornerC, cornerD, backgroundColor, lineColor) {
        ChartOverlayDrawer(
            fractionA = cornerA,
            fractionB = cornerB,
            fractionC = cornerC,
            fractionD = cornerD,
            backgroundColor = backgroundColor, lineColor = lineColor, dotColor = lineColor,
            dotRadius = dragThreshold
        )
    }

    // The gesture modifier and the drawer cover the same full-size area, so touches and painted
    // corners share one coordinate space.
    Canvas(modifier = gestureModifier, onDraw = cachedDrawer)
}

// Unit vector in the direction of the offset, or zero for a near-zero offset
@JvmName("normalize_MK_Hz9U")
fun normalize(offset: Offset): Offset {
    // For example, (3, 4) has distance 5 and becomes (0.6, 0.8), while any offset no longer than
    // 1e-6 returns zero rather than dividing by a tiny length.
    val distance = offset.getDistance()
    return if (distance > 1e-6f) Offset(offset.x / distance, offset.y / distance) else Offset.Zero
}

/**
 * For example, (1, 0) and (0, 1) give 0 for perpendicular vectors, and (2, 3) with (4, 5) gives
 * 23.
 */
@JvmName("dotProduct")
fun dot(first: Offset, second: Offset): Float = first.x * second.x + first.y * second.y

/**
 * Offset, IntSize and pointer members as Java calls them in NearestCornerHandler, CornerDragHandler,
 * DragSnapshot and OffsetRectangle: Compose's value classes reach Java as packed longs, and their
 * own JVM names cannot be written in Java.
 */
object OffsetJvm {
    @JvmStatic @JvmName("box_impl") fun box(p: Offset): Offset? = p
    /**
     * Throws NullPointerException when given null, because of the !! operator.
     */
    @JvmStatic @JvmName("unbox_impl") fun unbox(p: Offset?): Offset = p!!
    @JvmStatic @JvmName("getX_impl") fun x(p: Offset): Float = p.x
    @JvmStatic @JvmName("getY_impl") fun y(p: Offset): Float = p.y
    @JvmStatic @JvmName("getDistance_impl") fun distance(p: Offset): Float = p.getDistance()
    @JvmStatic @JvmName("minus_MK_Hz9U") fun minus(a: Offset, b: Offset): Offset = a - b
    @JvmStatic @JvmName("plus_MK_Hz9U") fun plus(a: Offset, b: Offset): Offset = a + b
    @JvmStatic @JvmName("times_tuRUvjQ") fun times(a: Offset, f: Float): Offset = a * f
    @JvmStatic @JvmName("getZero_F1C5BW0") fun zero(): Offset = Offset.Zero
    /**
     * Compares the x and y values, not object identity.
     */
    @JvmStatic @JvmName("equals_impl0") fun equal(a: Offset, b: Offset): Boolean = a == b
    @JvmStatic @JvmName("hashCode_impl") fun hash(p: Offset): Int = p.hashCode()
    @JvmStatic @JvmName("toString_impl") fun text(p: Offset): String = p.toString()
    @JvmStatic @JvmName("getWidth_impl") fun width(s: IntSize): Int = s.width
    @JvmStatic @JvmName("getHeight_impl") fun height(s: IntSize): Int = s.height
    @JvmStatic @JvmName("getSize_YbymL2g") fun size(scope: PointerInputScope): IntSize = scope.size
    /**
     * Treats the float as a dp count and converts it with the scope's density; for example, 12
     * becomes 24 px at density 2.
     */
    @JvmStatic @JvmName("toPx_0680j_4") fun toPx(scope: PointerInputScope, dp: Float): Float = with(scope) { dp.dp.toPx() }
    @JvmStatic @JvmName("getPosition_F1C5BW0") fun position(change: PointerInputChange): Offset = change.position
}

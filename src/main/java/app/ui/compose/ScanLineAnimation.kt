/*
 * Draws a horizontal scan line that sweeps top to bottom at a steady speed, then jumps back to the
 * top and repeats forever. ScanLineDrawer reads the animated position State at draw time.
 */
package app.ui.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun ScanLine(
    color: Color,
    durationMillis: Int,
    modifier: Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "scanLine")
    val scanPosition = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "scanLinePosition"
    )

    // Passing the State object rather than its value means the drawer need not be rebuilt each
    // frame; only a new color or a new state instance recreates it.
    val drawScanLine = remember(scanPosition, color) { ScanLineDrawer(color, scanPosition) }

    Canvas(modifier = modifier.fillMaxSize(), onDraw = drawScanLine)
}

/*
 * Packs four scan-screen callbacks into one function object whose kind picks the behavior. Each
 * branch casts both its argument and the captured value, so a mismatched pairing throws
 * ClassCastException.
 */
package app.ui.compose

import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.crop.task.ActionLambda
import app.theme.AppColors2

// Several small callbacks share this class; kind selects which one runs.
class ScanLambda(val captured: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as DrawScope
            val sweepY = captured as State<Float>
            val w = scope.size.width
            val h = scope.size.height
            val sweepHeight = h * 0.04f
            // Progress from 0 to 1 moves the band from just above the top to just below the
            // bottom: with h = 1000 the band is 40 high, so 0 gives y = -40, 0.5 gives 480 and 1
            // gives 1000.
            val yPos = sweepY.value * (h + sweepHeight) - sweepHeight
            scope.drawRect(
                color = AppColors2.primary.copy(alpha = 0.08f),
                topLeft = Offset(0f, yPos),
                size = Size(w, sweepHeight)
            )
            Unit
        }
        1 -> {
            p1 as Int
            val onErrorProp = captured as ActionLambda
            onErrorProp.invoke()
            Unit
        }
        2 -> {
            val ctx = p1 as Context
            val previewView = captured as PreviewView
            
            previewView
        }
        else -> {
            p1 as Throwable
            val onPermissionError = captured as (Boolean) -> Unit
            onPermissionError(false)
            Unit
        }
    }
}

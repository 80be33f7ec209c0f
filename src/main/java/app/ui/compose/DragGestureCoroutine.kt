/*
 * Connects a drag detector on the pointer-input scope to the shared corner, selection and
 * drag-start states. Drag start goes to NearestCornerHandler and each move goes to
 * CornerDragHandler. Both drag end and drag cancel go to DismissStateAction kinds 0 and 1, which
 * set the selected index to -1 and clear the start offset. The call suspends for as long as
 * detectDragGestures keeps running.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

/** The corner editor's pointer input: the nearest corner is picked on start and follows the finger. */
class DragGestureCoroutine(
    private val cornersState: MutableState<List<Offset>>,
    private val dragThreshold: Dp,
    private val selectedCornerState: MutableState<Int>,
    private val dragStartOffsetState: MutableState<Any?>,
    private val dragCallbackState: State<(Int, Offset, Offset, Offset, Offset) -> Unit>,
) : suspend (PointerInputScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: PointerInputScope) {
        // This unchecked cast lets the Int state be passed where MutableState<Any?> is required,
        // and the only value the dismiss kinds used here write through it is -1.
        val selected = selectedCornerState as MutableState<Any?>
        // dragThreshold.value hands over the dp amount as a plain Float, without converting it to
        // pixels.
        scope.detectDragGestures(
            onDragStart = NearestCornerHandler(scope, cornersState, dragThreshold.value, selectedCornerState, dragStartOffsetState) as (Offset) -> Unit,
            onDragEnd = DismissStateAction(0, selected, dragStartOffsetState),
            onDragCancel = DismissStateAction(1, selected, dragStartOffsetState),
            onDrag = CornerDragHandler(scope, cornersState, selectedCornerState, dragStartOffsetState, dragCallbackState) as (PointerInputChange, Offset) -> Unit,
        )
    }
}

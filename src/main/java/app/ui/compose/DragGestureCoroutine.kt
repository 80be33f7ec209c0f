package app.ui.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.dragGestureCoroutine(
    dragOffsetState: MutableState<Offset>,
    dragThreshold: Float,
    selectedCornerState: MutableState<Any?>,
    dragStartOffsetState: MutableState<Any?>,
    pageSizeState: State<Size>,
) {
    // Suspends while the pointer input stays active. dragThreshold reaches only the start handler,
    // and end and cancel both clear the selected corner and drag start.
    detectDragGestures(
            onDragStart = DragStartHandler(this, dragOffsetState, dragThreshold, selectedCornerState, dragStartOffsetState),
            onDragEnd = DismissStateAction(0, selectedCornerState, dragStartOffsetState),
            onDragCancel = DismissStateAction(1, selectedCornerState, dragStartOffsetState),
            onDrag = CornerDragHandler(this, dragOffsetState, selectedCornerState, dragStartOffsetState, pageSizeState),
    )
}

/*
 * Resets two shared states when invoked, with the values picked by kind, so one class can serve as
 * several no-argument callbacks. Kinds 0 and 1 write -1 and null, 2 writes false and an empty
 * string, 3 writes null and an empty string, and 4 or any other kind writes false and null.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class DismissStateAction(
    private val kind: Int,
    private val colorPickerTargetState: MutableState<Any?>,
    private val resetColorPickersState: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Both states are typed Any?, so each kind may store a different type, and whoever reads a
        // state must expect the type its kind writes.
        when (kind) {
            0 -> {
                colorPickerTargetState.value = -1
                resetColorPickersState.value = null
            }
            1 -> {
                colorPickerTargetState.value = -1
                resetColorPickersState.value = null
            }
            2 -> {
                colorPickerTargetState.value = false
                resetColorPickersState.value = ""
            }
            3 -> {
                colorPickerTargetState.value = null
                resetColorPickersState.value = ""
            }
            4 -> {
                colorPickerTargetState.value = false
                resetColorPickersState.value = null
            }
            else -> {
                colorPickerTargetState.value = false
                resetColorPickersState.value = null
            }
        }
    }
}

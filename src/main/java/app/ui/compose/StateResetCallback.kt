/*
 * Writes a fixed value into one Compose MutableState each time it is called, with kind picking the
 * value. Kinds 0, 1, 4, 11 and 12 set true, and kinds 5, 9 and 10 set null. Every other kind,
 * including negatives and anything above 13, sets false. It always returns Unit.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class StateResetCallback(val state: MutableState<Any?>, val kind: Int) :
    () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> this.show(state)
            1 -> this.show(state)
            2 -> this.hide(state)
            3 -> this.hide(state)
            4 -> this.show(state)
            5 -> this.clear(state)
            6 -> this.hide(state)
            7 -> this.hide(state)
            8 -> this.hide(state)
            9 -> this.clear(state)
            10 -> this.clear(state)
            11 -> this.show(state)
            12 -> this.show(state)
            13 -> this.hide(state)
            else -> this.hide(state)
        }
        return Unit
    }

    private fun show(target: MutableState<Any?>) {
        target.value = true
    }

    private fun hide(target: MutableState<Any?>) {
        target.value = false
    }

    private fun clear(target: MutableState<Any?>) {
        target.value = null
    }

}

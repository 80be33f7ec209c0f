/*
 * Runnable that, when run, calls destroy2 on its stored placement id.
 */
package ui.multipage

import app.ads.destroy2

/**
 * Calls [destroy2] for [placementId]; [kind] tells which screen posted it.
 */
class AdLoadRunnable(
    private val placementId: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // All four branches make the same destroy2 call on the same id, so kind never changes what
        // run does.
        when (kind) {
            0 -> {
                val placementId = placementId

                placementId.destroy2()
            }
            1 -> {
                val placementId = placementId

                placementId.destroy2()
            }
            2 -> {
                val placementId = placementId

                placementId.destroy2()
            }
            else -> {
                val id = placementId

                id.destroy2()
            }
        }
    }
}

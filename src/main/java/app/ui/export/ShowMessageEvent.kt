/*
 * Export event carrying one message, printed by toString as ShowMessage(message=...).
 */
package app.ui.export

data class ShowMessageEvent(val message: String) : ExportEvent {
   override fun toString(): String = "ShowMessage(message=$message)"
}

/*
 * Export event asking for the file at filePath to be shared under displayName.
 */
package app.ui.export

data class ShareEvent(val filePath: String, val displayName: String) : ExportEvent {
   override fun toString(): String = "Share(filePath=$filePath, displayName=$displayName)"
}

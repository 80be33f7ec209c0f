/*
 * UiEvent carrying a plain message; equal texts give equal events.
 */
package app.folder.manager

 data class ShowMessage(val message: String) : UiEvent

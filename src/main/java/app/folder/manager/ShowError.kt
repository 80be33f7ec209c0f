/*
 * UiEvent carrying error text, such as the folder_name_required key.
 */
package app.folder.manager

data class ShowError(val message: String) : UiEvent

/*
 * Immutable snapshot of the folder list and its loading flag.
 */
package app.folder.manager

import app.data.FolderItem

data class FolderManagerUiState(val folders: List<FolderItem>, val isLoading: Boolean)

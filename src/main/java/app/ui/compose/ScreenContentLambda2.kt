/*
 * Holds five one-argument behaviours in one callable, chosen by kind. invoke casts params and the
 * three bound values to whatever that branch expects, so mismatched types throw
 * ClassCastException. Kind 0 and every kind above 3 fill a LazyListScope, one with folder picker
 * rows and the other with the settings sections. Kind 1 routes a document tap either to selection
 * or to the editor, and kind 2 validates a folder name before resetting its dialog state. Kind 3
 * copies a picked image into the app cache and hands its path on with the current page count.
 */
package app.ui.compose

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.documents.ui.DocumentRenameCallback
import app.documents.ui.ReadyState
import app.folder.manager.createFolder
import app.folder.manager.showNameRequiredError
import app.navigation.NavGraphSetup
import app.scan.camera.CameraScanUiState
import app.ui.compose2.AboutSettingsSection
import app.ui.compose2.CacheSettingsItem
import app.ui.compose2.ImageOptimizationSection
import app.ui.compose2.ScanSettingsSection
import app.ui.compose2.SettingsSectionHeader
import app.ui.compose2.SettingsUiState
import app.ui.compose2.StorageSettingsSection
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.ui.res.stringResource
import app.data.FolderItem
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ScreenContentLambda2(
    val kind: Int,
    val boundValue: Any,
    val secondValue: Any,
    val thirdValue: Any,
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        when (kind) {
            // The unfiled row comes first and passes null to the callback, while each folder row
            // passes that folder's id. The 'unfiled' key cannot clash with the folder keys, which
            // all start with 'folder_'.
            0 -> {
                val scope = params as LazyListScope
                val rows = boundValue as List<*>
                val onRenameCallback = thirdValue as DocumentRenameCallback
                val unfiledDocuments = secondValue as String
                scope.item(key = "unfiled") { SheetRow(Icons.Default.FolderOff, unfiledDocuments) { onRenameCallback(null) } }
                // Lazy list keys must be unique, so two folders with the same id would make the
                // list throw. For example, a folder whose id is 7 gets the key folder_7.
                scope.items(rows.size, { "folder_" + (rows[it] as FolderItem).id }) {
                    val folder = rows[it] as FolderItem
                    SheetRow(Icons.Default.Folder, folder.name) { onRenameCallback(folder.id) }
                }
            }
            1 -> {
                val doc = params as String
                val readyState = boundValue as ReadyState
                val navigateToEditor = thirdValue as NavGraphSetup
                // In selection mode, a tap toggles selection for the tapped document string
                // instead of navigating to the editor with it.
                if (readyState.isSelectionMode) {
                    val viewModel = secondValue as DocumentsViewModel
                    viewModel.toggleSelection(doc)
                } else {
                    navigateToEditor(doc)
                }
            }
            2 -> {
                val it = params as String
                val selectedKind = secondValue as MutableState<Boolean>
                val pageCount = thirdValue as MutableState<String>
                val page = boundValue as FolderManagerViewModel
                // null means the entered name is not usable
                val valueOf = FolderManagerViewModel.normalizeSpaces(it)
                // An unusable name launches the name-required error instead of a create. In both
                // cases the flag and the text are reset below.
                if (valueOf == null) {
                    page.viewModelScope.launch { page.showNameRequiredError() }
                } else {
                    page.viewModelScope.launch { page.createFolder(valueOf) }
                }
                // The reset happens right away and does not wait for the launched create or error
                // job.
                selectedKind.value = false
                pageCount.value = ""
            }
            3 -> {
                val uri = params as Uri?
                val context = boundValue as Context
                val cameraUri = thirdValue as State<CameraScanUiState>
                // A null uri ends the branch with no file written and no callback.
                if (uri != null) {
                    // copy the picked image into the cache so it can be processed like a camera shot
                    val cachePath: String? = try {
                        // The photos folder under the cache directory is created on first use and
                        // then reused.
                        val file = File(context.cacheDir, "photos")
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        // The name is precise only to the second, so two picks within the same
                        // second map to one file and the later copy overwrites the earlier one.
                        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                        val file2 = File(file, "IMG_" + format + ".jpg")
                        // If the resolver returns no stream, nothing is copied and the size check
                        // below yields null.
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(file2).use { output ->
                                input.copyTo(output)
                            }
                        }
                        // Only a file that exists and is not empty counts. Otherwise the path is
                        // null and the callback is skipped.
                        if (file2.exists() && file2.length() > 0L) {
                            file2.absolutePath
                        } else {
                            null
                        }
                    } catch (th: Throwable) {
                        Log.e("CameraScanScreen", "Failed to copy URI to cache", th)
                        null
                    }
                    // The path is passed along with the page count from the camera UI state as it
                    // is at this moment.
                    if (cachePath != null) {
                        (secondValue as (String, Int?) -> Any?).invoke(cachePath, cameraUri.value.pageCount)
                    }
                }
            }
            else -> {
                // Emits ten items in a fixed order, a header before each of the five settings
                // sections. Only the first header turns off the top divider.
                val lazyColumnScope = params as LazyListScope
                val settingsState = secondValue as State<*>
                val context2 = thirdValue as Context
                val boundSettingsItems = boundValue as SettingsViewModel
                // This cast is unchecked at runtime, so a state of the wrong type fails only when
                // a section reads its value.
                @Suppress("UNCHECKED_CAST")
                val uiState = settingsState as State<SettingsUiState>
                lazyColumnScope.item { SettingsSectionHeader(title = stringResource(R.string.settings_section_scan), showTopDivider = false) }
                lazyColumnScope.item { ScanSettingsSection(boundSettingsItems, uiState, context2) }
                lazyColumnScope.item { SettingsSectionHeader(title = stringResource(R.string.settings_section_image_optimization)) }
                lazyColumnScope.item { ImageOptimizationSection(boundSettingsItems, uiState) }
                lazyColumnScope.item { SettingsSectionHeader(title = stringResource(R.string.settings_section_storage)) }
                lazyColumnScope.item { StorageSettingsSection(uiState) }
                lazyColumnScope.item { SettingsSectionHeader(title = stringResource(R.string.cache_manage)) }
                lazyColumnScope.item { CacheSettingsItem(boundSettingsItems, uiState) }
                lazyColumnScope.item { SettingsSectionHeader(title = stringResource(R.string.settings_section_about)) }
                lazyColumnScope.item { AboutSettingsSection(uiState, context2) }
            }
        }
    }
}

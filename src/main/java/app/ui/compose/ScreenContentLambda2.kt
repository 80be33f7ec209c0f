package app.ui.compose

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewModelScope
import app.di.NavLambda
import app.documents.ui.DocumentRenameCallback
import app.documents.ui.ReadyState
import app.folder.manager.CreateFolderCoroutine
import app.folder.manager.ShowNameRequiredError
import app.navigation.NavGraphSetup
import app.scan.camera.CameraScanUiState
import app.ui.compose2.AboutSettingsSection
import app.ui.compose2.CacheSettingsItem
import app.ui.compose2.ComposableSingletons
import app.ui.compose2.SettingsItems
import app.ui.list.ItemKeyLambda
import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import com.torrerix.pdfscanner.ui.screen.folder.FolderManagerViewModel
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Each kind reads boundValue, secondValue and thirdValue as different types, so the kind must
 * match what was captured or the casts throw ClassCastException.
 */
class ScreenContentLambda2(
    val kind: Int,
    val boundValue: Any,
    val secondValue: Any,
    val thirdValue: Any,
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        when (kind) {
            0 -> {
                val scope = params as LazyListScope
                val rows = boundValue as List<*>
                val onRenameCallback = thirdValue as DocumentRenameCallback
                val unfiledDocuments = secondValue as String
                // The fixed "unfiled" entry always comes first, ahead of the rows; it must not
                // share a key with any row, since a lazy list rejects duplicate keys.
                scope.item(
                    key = "unfiled",
                    content = composableLambdaInstance(
                        -1985591254,
                        true,
                        LazyItemBuilder(0, unfiledDocuments, onRenameCallback)))
                scope.items(
                    rows.size,
                    ItemKeyLambda(
                        3,
                        NavLambda(1),
                        rows
                    ),
                    ListItemGetter(rows, 0),
                    composableLambdaInstance(
                        -632812321,
                        true,
                        LazyItemRenderer(rows, unfiledDocuments, onRenameCallback, 0)))
            }
            1 -> {
                val doc = params as String
                val readyState = boundValue as ReadyState
                val navigateToEditor = thirdValue as NavGraphSetup
                // In selection mode a tap only toggles selection and never opens the editor.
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
                if (valueOf == null) {
                    page.viewModelScope.launch(block = ShowNameRequiredError(page))
                } else {
                    page.viewModelScope.launch(block = CreateFolderCoroutine(page, valueOf))
                }
                // The dialog closes and the input clears whether or not the name was accepted, so
                // a rejected name is not kept for editing.
                selectedKind.value = false
                pageCount.value = ""
            }
            3 -> {
                // A null uri, as from a cancelled pick, does nothing.
                val uri = params as Uri?
                val context = boundValue as Context
                val cameraUri = thirdValue as State<CameraScanUiState>
                if (uri != null) {
                    // copy the picked image into the cache so it can be processed like a camera shot
                    val cachePath: String? = try {
                        val file = File(context.cacheDir, "photos")
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        // Locale.US keeps the timestamp in ASCII digits whatever the device
                        // locale. The name has one-second resolution, so two picks in the same
                        // second write to the same file "IMG_yyyyMMdd_HHmmss.jpg".
                        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                        val file2 = File(file, "IMG_" + format + ".jpg")
                        // If openInputStream returns null, nothing is written and the check below
                        // yields null.
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(file2).use { output ->
                                input.copyTo(output)
                            }
                        }
                        // A missing or zero-length file counts as a failed copy.
                        if (file2.exists() && file2.length() > 0L) {
                            file2.absolutePath
                        } else {
                            null
                        }
                    } catch (th: Throwable) {
                        // Any failure, including an I/O or permission error, is logged and treated
                        // as no result.
                        Log.e("CameraScanScreen", "Failed to copy URI to cache", th)
                        null
                    }
                    // The callback runs only with a non-empty copy and passes the current page
                    // count, which may be null.
                    if (cachePath != null) {
                        (secondValue as (String, Int?) -> Any?).invoke(cachePath, cameraUri.value.pageCount)
                    }
                }
            }
            else -> {
                // Items have no keys, so they are keyed by position. The order below is the
                // on-screen order of the settings list.
                val lazyColumnScope = params as LazyListScope
                val settingsState = secondValue as State<*>
                val context2 = thirdValue as Context
                lazyColumnScope.item(content = ComposableSingletons.firstItem)
                lazyColumnScope.item(content = ComposableSingletons.secondItem)
                lazyColumnScope.item(content = ComposableSingletons.thirdItem)
                val boundSettingsItems = boundValue as SettingsViewModel
                lazyColumnScope.item(content = composableLambdaInstance(-911132779, true, SettingsItems(boundSettingsItems, settingsState)))
                lazyColumnScope.item(content = ComposableSingletons.cacheHeaderItem)
                lazyColumnScope.item(content = composableLambdaInstance(1677704915, true, CacheSettingsItem(boundSettingsItems, settingsState)))
                lazyColumnScope.item(content = ComposableSingletons.aboutHeaderItem)
                lazyColumnScope.item(content = composableLambdaInstance(-28424687, true, AboutSettingsSection(settingsState, context2)))
            }
        }
    }
}

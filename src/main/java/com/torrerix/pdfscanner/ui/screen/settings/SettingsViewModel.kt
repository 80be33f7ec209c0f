/*
 * Backs the settings screen. The state starts with default scan settings, the current cache size
 * and the app version, then follows the preferences flow. clearCache empties the cache folder off
 * the main thread and refreshes the size.
 */
package com.torrerix.pdfscanner.ui.screen.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.PreferencesHolder
import app.scan.ScanStorage
import app.ui.compose2.SettingsUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.ScanSettings

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val settingsRepository: PreferencesHolder,
    val fileUtil: ScanStorage,
) : ViewModel() {

    internal val uiState = MutableStateFlow(SettingsUiState(ScanSettings(), ScanStorage.formatSize(cacheSize()), appVersion(), 0L))
    val state = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            settingsRepository.settings.collect { settings ->
                uiState.update { it.copy(scanSettings = settings) }
            }
        }
    }

    /** Empties the app's cache folder (saved pages under files/scans stay), then shows the new size. */
    fun clearCache() {
        viewModelScope.launch(Dispatchers.IO) {
            val cacheDir = fileUtil.context.cacheDir
            // Bottom-up order deletes a folder's children before the folder itself, and the filter
            // keeps the cache folder in place; failed deletes are ignored and simply show up in
            // the new size.
            cacheDir.walkBottomUp().filter { it != cacheDir }.forEach { it.delete() }
            uiState.update { it.copy(cacheSize = ScanStorage.formatSize(cacheSize()), cacheClearedAt = System.currentTimeMillis()) }
        }
    }

    /** The clear-cache row's action under the name ActionLambda calls. */
    fun resetScansEffect() = clearCache()

    /**
     * Only files count, so empty folders add nothing and an empty cache gives 0 bytes.
     */
    private fun cacheSize(): Long = fileUtil.context.cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    private fun appVersion(): String = fileUtil.context.run { packageManager.getPackageInfo(packageName, 0).versionName } ?: ""
}

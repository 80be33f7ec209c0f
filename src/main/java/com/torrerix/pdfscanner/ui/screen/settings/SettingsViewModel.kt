package com.torrerix.pdfscanner.ui.screen.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.document.repository.PreferencesHolder
import app.scan.ScanStorage
import app.ui.compose2.SettingsUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.ScanSettings

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val settingsRepository: PreferencesHolder,
    private val fileUtil: ScanStorage,
) : ViewModel() {

    /**
     * Initial values; only settings is replaced below, so the other three fields keep these
     * values.
     */
    internal val uiState = MutableStateFlow(SettingsUiState(ScanSettings(), "0 B", "1.0.2", 0L))
    val state = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the view model's lifetime; each emission replaces settings only.
            settingsRepository.settings.collect { settings ->
                uiState.update { it.copy(settings = settings) }
            }
        }
    }
}

/*
 * Suspends while collecting the repository's settings flow, passing each emitted value to a
 * StateCollector built with this view model.
 */
package app.ui.compose2

import app.ui.collect.StateCollector
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

/**
 * 订阅设置持久化流
 */
suspend fun SettingsViewModel.ScanSettingsObserver() {
        settingsRepository.settingsFlow.collect(StateCollector(this, 5))
    }

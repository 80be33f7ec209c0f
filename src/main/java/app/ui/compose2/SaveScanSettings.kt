/*
 * Persists the given CropParams through a DataStore edit on the repository's store, suspending
 * until the write completes.
 */
package app.ui.compose2

import androidx.datastore.preferences.core.edit
import model.CropParams
import app.settings.setScanSettings
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

suspend fun SettingsViewModel.SaveScanSettings(settings: CropParams) {
        val store = settingsRepository.store
        store.getDataStore2(store.context).edit(setScanSettings(settings))
    }

/*
 * Writes the other boolean flag into the repository's preferences DataStore through edit,
 * suspending until the write completes.
 */
package app.ui.compose2

import androidx.datastore.preferences.core.edit
import app.settings.setOtherBooleanPreference
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

suspend fun SettingsViewModel.SaveOtherBooleanPreference(enabled: Boolean) {
        val store = settingsRepository.store
        store.getDataStore2(store.context).edit(setOtherBooleanPreference(enabled))
    }

/*
 * Writes one boolean into the repository's preferences DataStore through edit, suspending until
 * that write completes.
 */
package app.ui.compose2

import androidx.datastore.preferences.core.edit
import app.settings.setBooleanPreference
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

suspend fun SettingsViewModel.SaveBooleanPreference(enabled: Boolean) {
        val store = settingsRepository.store
        store.getDataStore2(store.context).edit(setBooleanPreference(enabled))
    }

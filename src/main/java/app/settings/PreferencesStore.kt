package app.settings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class PreferencesStore(private val context: Context) {

    /**
     * Only one DataStore may be active per file name, so "scan_prefs" must not be declared
     * anywhere else.
     */
    private val Context.dataStore by preferencesDataStore(name = "scan_prefs")

    companion object {
        val autoCaptureKey = booleanPreferencesKey("auto_capture")
        val flashEnabledKey = booleanPreferencesKey("flash_enabled")
        val qualityKey = intPreferencesKey("quality")
        val storagePathKey = stringPreferencesKey("storage_path")
    }

    /**
     * Emits a fresh ScanSettings on every preferences change, through PreferenceMapper mode 0.
     */
    val preferencesFlow = FlowWrapper(context.dataStore.data, 0)

}

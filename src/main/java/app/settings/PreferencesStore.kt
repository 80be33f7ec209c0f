package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * Only one DataStore may be active per file name, so "scan_prefs" must not be declared
 * anywhere else; at top level it is one per process, however many stores are made.
 */
private val Context.dataStore by preferencesDataStore(name = "scan_prefs")

class PreferencesStore(val context: Context) {

    companion object {
        val autoCaptureKey = booleanPreferencesKey("auto_capture")
        val flashEnabledKey = booleanPreferencesKey("flash_enabled")
        val qualityKey = intPreferencesKey("quality")
        val storagePathKey = stringPreferencesKey("storage_path")
    }

    /** The settings DataStore, for the writers of the settings screen. */
    fun getDataStore2(context: Context): DataStore<Preferences> = context.dataStore

    /** The same DataStore, for the camera screen's auto-capture saver. */
    fun dataStore(context: Context): DataStore<Preferences> = context.dataStore

    /**
     * Emits a fresh ScanSettings on every preferences change, through PreferenceMapper mode 0.
     */
    val preferencesFlow = FlowWrapper(context.dataStore.data, 0)

}

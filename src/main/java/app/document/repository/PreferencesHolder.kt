package app.document.repository

import app.settings.PreferencesStore
import kotlinx.coroutines.flow.Flow
import model.ScanSettings

/**
 * The scan settings as the screens read them.
 */
class PreferencesHolder(val store: PreferencesStore) {
    @Suppress("UNCHECKED_CAST")
    val settings: Flow<ScanSettings> = store.preferencesFlow as Flow<ScanSettings>

    val settingsFlow: Flow<ScanSettings> get() = settings

    /** The store, under the name the camera screen's auto-capture saver reads. */
    val preferences: PreferencesStore get() = store
}

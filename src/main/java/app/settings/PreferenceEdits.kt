package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import model.CropParams

/** Edit that turns auto-capture on or off. */
fun setBooleanPreference(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it[PreferencesStore.autoCaptureKey] = enabled }

/** Edit that turns the flash on or off. */
fun setOtherBooleanPreference(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it[PreferencesStore.flashEnabledKey] = enabled }

/** Edit that stores the scan quality by its ordinal. */
fun setScanSettings(quality: CropParams): suspend (MutablePreferences) -> Unit =
    { it[PreferencesStore.qualityKey] = quality.ordinal }

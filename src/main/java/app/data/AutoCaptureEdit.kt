package app.data

import app.settings.setBooleanPreference

/** The DataStore edit the camera screen saves auto-capture with; the same as the settings screen's. */
@Suppress("FunctionName")
fun AutoCaptureEdit(enabled: Boolean) = setBooleanPreference(enabled)

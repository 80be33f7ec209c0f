package model

/**
 * The scan settings kept in DataStore "scan_prefs".
 */
data class ScanSettings(
    val autoCapture: Boolean = false,
    val flashEnabled: Boolean = false,
    val quality: CropParams = CropParams.MEDIUM,
    val storagePath: String = ""
)

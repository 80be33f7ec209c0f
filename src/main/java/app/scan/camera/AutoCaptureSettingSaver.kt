/*
 * Writes the auto-capture flag into DataStore through the preferences held by the view model's
 * store.
 */
package app.scan.camera

import androidx.datastore.preferences.core.edit
import app.data.AutoCaptureEdit
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel

/**
 * 将自动拍摄开关写入 DataStore。
 */
class AutoCaptureSettingSaver(
    val viewModel: CameraScanViewModel,
    val value: Boolean
) {
    suspend operator fun invoke() {
        val preferences = viewModel.store.preferences
        // The suspending edit call returns once the AutoCaptureEdit transform carrying value has
        // been applied and written.
        preferences.dataStore(preferences.context).edit(AutoCaptureEdit(value))
    }
}

package app.ui.snackbar

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.SnackbarHostState
import app.folder.manager.ShowError
import app.folder.manager.ShowMessage
import com.torrerix.pdfscanner.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the folder manager's events: a message as a toast, an error as a snackbar (the error keys
 * "folder_name_taken" and "folder_name_required" turned into their texts). Other events show
 * nothing.
 */
class SnackbarCollector(
    private val message: String,
    private val actionLabel: String,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is ShowMessage -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            is ShowError -> snackbarHostState.showSnackbar(
                when (value.message) {
                    "folder_name_taken" -> context.getString(R.string.error_folder_name_taken)
                    "folder_name_required" -> context.getString(R.string.error_folder_name_required)
                    else -> value.message
                }
            )
        }
    }
}

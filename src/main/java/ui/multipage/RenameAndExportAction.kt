/*
 * Applies an edited document name and then opens Export, showing an interstitial ad first when an
 * activity is available. The name goes into state at once, while the database write runs on the
 * view model's scope. A shared gate decides whether the ad callback or a timeout triggers the
 * export.
 */
package ui.multipage

import app.analytics.Analytics
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.ads.InterstitialAds
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageAdCallback
import com.torrerix.pdfscanner.ui.screen.multipage.MultiPageViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.Gate

internal fun renameAndExportAction(
    viewModel: MultiPageViewModel,
    context: Context,
    onExportDone: (String) -> Unit,
    editedFileName: MutableState<String>,
    dialogVisible: MutableState<Boolean>,
    uiState: State<MultiPageUiState>
) {
    val finalName = editedFileName.value
    viewModel.mutableState.update { it.copy(documentName = finalName) }
    // The state update above shows the new name immediately; this launch persists it without
    // waiting for the write to finish.
    viewModel.viewModelScope.launch { renamePageCoroutine(viewModel, finalName) }
    Analytics.logEvent("multipage_rename", mapOf("length" to finalName.length))
    dialogVisible.value = false

    // Without a ComponentActivity no ad can be shown, so export opens straight away.
    val activity = context as? ComponentActivity
    if (activity == null) {
        onExportDone(uiState.value.documentId)
        return
    }
    Analytics.logEvent("ad_multipage_export_requested", emptyMap<String, Any>())
    val docId = uiState.value.documentId
    val mainHandler = Handler(Looper.getMainLooper())
    val gate = Gate()
    // Opens Export for the captured id on the main thread while the gate is not given up.
    val exportAction: () -> Unit = { if (gate.isOpen()) mainHandler.post { onExportDone(docId) } }
    // The timeout takes the gate when the ad has not, and exports.
    val timeoutRunnable = Runnable { if (gate.tryEnter()) exportAction() }
    // Posted before the ad is requested, so if the ad has not claimed the gate within 1500 ms the
    // export still goes ahead.
    mainHandler.postDelayed(timeoutRunnable, 1500L)
    InterstitialAds.show(
        "multipage_export_interstitial",
        MultiPageAdCallback(gate, mainHandler, timeoutRunnable, activity, exportAction)
    )
}

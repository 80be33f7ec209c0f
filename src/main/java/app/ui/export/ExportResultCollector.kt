/*
 * Suspends while collecting the view model's event flow, handing each emitted event to a
 * FlowCollectorAdapter built with the context and callback.
 */
package app.ui.export

import android.content.Context
import app.document.repository.FlowCollectorAdapter
import app.navigation.NavCallback
import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel

suspend fun ExportResultCollector(viewModel: ExportViewModel, context: Context, uiState: NavCallback) {
   viewModel.eventFlow.collect(FlowCollectorAdapter(5, context, uiState))
}

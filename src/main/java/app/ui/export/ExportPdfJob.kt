package app.ui.export

import com.torrerix.pdfscanner.ui.screen.export.ExportViewModel
import kotlinx.coroutines.CoroutineScope

/** The export job as a coroutine body: writes the document's file (ExportViewModel.exportPdfJob). */
fun ExportPdfJob(viewModel: ExportViewModel): suspend CoroutineScope.() -> Unit = { viewModel.exportPdfJob() }

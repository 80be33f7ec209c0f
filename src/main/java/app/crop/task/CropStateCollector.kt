package app.crop.task

import app.document.repository.FlowCollectorAdapter
import app.navigation.NavCallback
import app.navigation.NavGraphSetup
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel

/**
 * Returns only when eventFlow completes or the collecting coroutine is cancelled.
 */
suspend fun CropEdgeViewModel.collectCropState(
    page: NavGraphSetup,
    cropState: NavCallback
) {
    eventFlow.collect(FlowCollectorAdapter(kind = 4,owner= page ,target=cropState))

}

/*
 * Collects the view model's eventFlow and hands each event to an adapter of kind 4 that wraps the
 * page callback and cropState.
 */
package app.crop.task

import app.document.repository.FlowCollectorAdapter
import app.navigation.NavCallback
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel

suspend fun CropEdgeViewModel.collectCropState(
    page: (String) -> Unit,
    cropState: NavCallback
) {
    eventFlow.collect(FlowCollectorAdapter(kind = 4,downstream= page ,extra=cropState))

}

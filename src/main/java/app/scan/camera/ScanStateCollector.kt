/*
 * Suspends while collecting the view model's store flow, passing each emitted value to a
 * ViewModelCollector built from the view model and 4.
 */
package app.scan.camera

import app.flow.ViewModelCollector
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel

/**
 * 收集设置数据流并交给 ViewModel 处理。
 */
class ScanStateCollector(
    val viewModel: CameraScanViewModel
) {
    suspend operator fun invoke() {
        viewModel.store.flow.collect(ViewModelCollector(viewModel, 4))
    }
}

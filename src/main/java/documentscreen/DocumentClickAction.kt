package documentscreen

import com.torrerix.pdfscanner.ui.screen.documents.DocumentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A document clicked outside selection mode: its id goes out on the view model's event channel. */
class DocumentClickAction(
    private val viewModel: DocumentsViewModel,
    private val documentId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._eventChannel.send(documentId)
    }
}

/*
 * Wraps one of two actions, a clipboard copy or a photo capture, as a no-argument function that
 * can be handed to a click handler. Each public constructor fixes the action kind and fills the
 * four shared slots with the objects that action needs. When invoked, the object casts those slots
 * back according to that kind. The copy action runs at most once per gate and posts its clipboard
 * and toast work to the handler. The capture action marks the view model busy and starts the
 * capture only if the camera state currently holds an ImageCapture.
 */
package app.ocr

import android.content.Context
import android.os.Handler
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.scan.camera.CapturePathCallback
import app.scan.camera.DetectionResultHandler
import app.scan.camera.capturePhoto
import util.Gate
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import java.util.concurrent.Executor
import com.torrerix.pdfscanner.R

/**
 * The four slots are typed Any because their contents differ per kind, so each slot must be filled
 * with the type that invoke casts it to for that kind.
 */
class ActionRunnable private constructor(
    private val kind: Int,
    private val context: Context,
    private val gateOrViewModel: Any,
    private val handlerOrExecutor: Any,
    private val clipboardOrState: Any,
    private val textOrCallback: Any,
) : () -> Unit {

    companion object {
        /**
         * Kind codes stored in kind and matched in invoke; COPY and CAPTURE must stay distinct.
         */
        private const val COPY = 0
        private const val CAPTURE = 1
    }

    /**
     * Copy action: the slots hold, in order, the gate, the main handler, the clipboard and the
     * text to copy.
     */
    constructor(
        gate: Gate,
        mainHandler: Handler,
        clipboardManager: ClipboardManager,
        text: String,
        context: Context,
    ) : this(COPY, context, gate, mainHandler, clipboardManager, text)

    /**
     * Capture action: the state object is stored rather than its value, so a camera bound after
     * construction is still seen when the action runs.
     */
    constructor(
        viewModel: CameraScanViewModel,
        context: Context,
        executor: Executor,
        state: MutableState<ImageCapture?>,
        callback: Function2<*, *, *>,
    ) : this(CAPTURE, context, viewModel, executor, state, callback)

    override fun invoke() {
        when (kind) {
            COPY -> {
                val gate = gateOrViewModel as Gate
                val mainHandler = handlerOrExecutor as Handler
                val clipboard = clipboardOrState as ClipboardManager
                val text = textOrCallback as String
                // If the gate refuses (the copy already ran), nothing is copied. Otherwise the
                // clipboard work is posted to the handler's thread, not run here.
                if (gate.tryComplete()) {
                    mainHandler.post {
                        clipboard.setText(AnnotatedString(text))
                        Toast.makeText(context, context.getString(R.string.copied_x_chars, text.length), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            CAPTURE -> {
                @Suppress("UNCHECKED_CAST")
                val imageCapture = (clipboardOrState as MutableState<ImageCapture?>).value
                if (imageCapture != null) {
                    val viewModel = gateOrViewModel as CameraScanViewModel
                    // setBusy runs before capturePhoto is called.
                    viewModel.setBusy()
                    capturePhoto(
                        context,
                        imageCapture,
                        handlerOrExecutor as Executor,
                        CapturePathCallback(viewModel, textOrCallback as (String, Int?) -> Unit, 0),
                        DetectionResultHandler(viewModel, 0),
                    )
                }
            }
        }
    }
}

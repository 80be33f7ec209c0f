/*
 * Holds the arguments of one of two composable calls in shared untyped fields and replays that
 * call when invoked with a Composer. Each secondary constructor fixes the variant and which value
 * goes in which slot, and invoke casts every slot back to the type that layout put there.
 */
package app.scan.camera

import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose2.SwitchSettingsItem

// Recomposition callback for CameraPreview (variant 0) or SwitchSettingsItem (variant 1).
class CameraPreviewLambda private constructor(
    private val variant: Int,
    private val flag: Boolean,
    private val changedFlags: Int,
    private val numbermodifier: Any,
    private val providerOrTitle: Any?,
    private val callbackOrSubtitle: Any,
    private val onDocumentDetected: Function<*>,
) : Function2<androidx.compose.runtime.Composer?, Int, Unit> {

    /**
     * Variant 0 layout: flag is flashEnabled, and the slots hold modifier, provider, capture
     * callback and detection handler in order.
     */
    constructor(
        modifier: Modifier,
        cameraProvider: ProcessCameraProvider?,
        flashEnabled: Boolean,
        onImageCaptureReady: (ImageCapture) -> Unit,
        onDocumentDetected: DetectionResultHandler,
        changedFlags: Int,
    ) : this(0, flashEnabled, changedFlags, modifier, cameraProvider, onImageCaptureReady, onDocumentDetected)

    /**
     * Variant 1 layout: flag is checked, and the slots hold icon, title, subtitle and the
     * check-change callback.
     */
    constructor(
        icon: ImageVector,
        title: String,
        subtitle: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        changedFlags: Int,
    ) : this(1, checked, changedFlags, icon, title, subtitle, onCheckedChange)

    /**
     * The incoming changed value is ignored; the stored flags with their lowest bit set are passed
     * on instead.
     */
    override fun invoke(it: Composer?, changed: Int) = when (variant) {
        0 -> CameraPreview(numbermodifier as Modifier, providerOrTitle as ProcessCameraProvider?, flag, callbackOrSubtitle as (
            ImageCapture
        ) -> Unit, onDocumentDetected as DetectionResultHandler, it, updateChangedFlags(changedFlags or 1),
        )
        else -> SwitchSettingsItem(numbermodifier as ImageVector, providerOrTitle as String, callbackOrSubtitle as String, flag, onDocumentDetected as (Boolean) -> Unit, it, updateChangedFlags(changedFlags or 1))
    }
}

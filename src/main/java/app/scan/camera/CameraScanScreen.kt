/*
 * Builds the scanning camera UI and its capture path. CameraScanScreen keeps the shared state: the
 * camera provider and the ImageCapture use case live in remembered MutableState.
 * LoadCameraProvider fills the provider, and CameraPreview's onImageCaptureReady callback fills
 * the use case. The capture effect and ScanControlsBar read both. capturePhoto writes a still into
 * the app cache and reports its path. The rest are small white-on-black pieces for the toolbar,
 * the capture button, the page counter and the permission prompt.
 */
package app.scan.camera

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.FlashOff
import androidx.compose.material.icons.rounded.FlashOn
import androidx.compose.material.icons.rounded.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import app.crop.task.ActionLambda
import app.navigation.ClickAction
import app.ocr.ActionRunnable
import app.ui.compose.ScreenContentLambda2
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.scan.CameraProviderDisposable
import com.torrerix.pdfscanner.ui.screen.scan.CameraScanViewModel
import com.torrerix.pdfscanner.ui.screen.scan.TakePictureCallback
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.update

/**
 * The camera screen: asks for the camera, shows the preview with the detected page outline,
 * takes the picture by hand or when the page holds still, and hands the saved JPEG on with the
 * page count ([onCaptured] is the crop navigation, a (String, Int?) callback).
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraScanScreen(
    appendPageCount: Int,
    onCaptured: Function2<*, *, *>,
    onBack: () -> Unit,
    viewModel: CameraScanViewModel,
) {
    val context = LocalContext.current
    val uiState = viewModel.state.collectAsState()
    val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
    // Stays null until LoadCameraProvider sets it, and CameraPreview receives null until then;
    // remember keeps the holder across recompositions.
    val cameraProvider = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    // Stays null until the preview binds its use cases and reports the ImageCapture; the capture
    // effect is keyed on this value, so it runs again once the use case appears.
    val imageCapture = remember { mutableStateOf<ImageCapture?>(null) }
    // Taken once per composition, so every capture callback and detection callback shares the same
    // main-thread executor.
    val mainExecutor = remember { ContextCompat.getMainExecutor(context) }
    // Because of type erasure, this cast never fails at runtime; a callback with other parameter
    // types fails only when it is called with a String and an Int?.
    @Suppress("UNCHECKED_CAST")
    val onPath = onCaptured as (String, Int?) -> Unit

    // The Unit key runs this once while the screen stays in the composition; recompositions do not
    // repeat it.
    LaunchedEffect(Unit) {
        // In append mode the badge counts on from the pages the document already has.
        if (appendPageCount > 0) viewModel.uiState.update { it.copy(pageCount = appendPageCount) }
        // Runs after the page count is seeded, in the same coroutine, so the badge is set before
        // the permission dialog can appear.
        RequestCameraPermission(permissionState)
    }
    // Keyed on the permission status, so the provider loads again when the status changes, for
    // example from denied to granted.
    LaunchedEffect(permissionState.status) { LoadCameraProvider(permissionState, context, cameraProvider) }
    // The result of CameraProviderDisposable is disposed when the screen leaves the composition,
    // and it receives the same provider state the preview uses.
    DisposableEffect(Unit) { CameraProviderDisposable(cameraProvider) }
    // Any change to either key cancels the running coroutine and starts a new one. For example, if
    // pendingAutoCapture turns true while imageCapture is still null, the effect runs again when
    // the use case arrives.
    LaunchedEffect(uiState.value.pendingAutoCapture, imageCapture.value) {
        TriggerCaptureCoroutine(viewModel, context, mainExecutor, imageCapture, onPath)
    }

    // Three stacked parts: the toolbar, the preview area that takes the leftover height, and the
    // controls bar.
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ToolbarIconButton(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.cam_back), true, onBack)
            // This weighted empty box pushes the gallery and flash buttons to the right edge.
            Box(Modifier.weight(1f))
            // Registered during composition, as the launcher API requires. The picked Uri, which
            // GetContent delivers as null on cancel, goes to ScreenContentLambda2 along with the
            // raw onCaptured and uiState.
            val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), ScreenContentLambda2(3, context, onCaptured, uiState))
            ToolbarIconButton(Icons.Rounded.PhotoLibrary, stringResource(R.string.cam_gallery), true) { gallery.launch("image/*") }
            // The icon follows flashOn on every recomposition; the click is handled by
            // ActionLambda with the view model.
            ToolbarIconButton(
                if (uiState.value.flashOn) Icons.Rounded.FlashOn else Icons.Rounded.FlashOff,
                stringResource(R.string.cam_flash),
                true,
                ActionLambda(7, viewModel)::invoke,
            )
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Any status other than Granted, including a denial, shows the prompt instead of the
            // preview.
            if (permissionState.status == PermissionStatus.Granted) {
                // The lambda stores the bound ImageCapture in the screen's state, where the
                // capture effect and the controls bar read it.
                CameraPreview(
                    Modifier.fillMaxSize(),
                    cameraProvider.value,
                    uiState.value.flashOn,
                    { imageCapture.value = it },
                    DetectionResultHandler(viewModel, 1),
                )
                // Alpha runs from 0.5 to 1 in 700 ms, then reverses back, and repeats forever.
                val pulse = rememberInfiniteTransition(label = "outline").animateFloat(
                    0.5f, 1f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "pulse",
                )
                // Drawn in the same box after the preview, so the outline lies on top of the
                // camera image.
                Canvas(
                    Modifier.fillMaxSize(),
                    onDraw = DetectionOverlayDrawer(uiState.value.detectedCorners, MaterialTheme.colorScheme.primary, pulse),
                )
            } else {
                // The flag is always true here, so the grant button is always shown.
                PermissionRequestPrompt(true) { RequestCameraPermission(permissionState) }
            }
        }
        ScanControlsBar(
            modeItems = ClickAction(6, viewModel, uiState),
            onCapture = ActionRunnable(viewModel, context, mainExecutor, imageCapture, onCaptured),
            imageCapture = imageCapture,
            uiState = uiState,
        )()
    }
}

/** The preview surface; binds preview, still capture and frame analysis to the screen's lifecycle. */
@Composable
fun CameraPreview(
    modifier: Modifier,
    provider: ProcessCameraProvider?,
    flashEnabled: Boolean,
    onImageCaptureReady: (ImageCapture) -> Unit,
    onDocumentDetected: DetectionResultHandler,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember { PreviewView(context) }
    // Remembered so the entry point is looked up only once; it supplies the analysis executor and
    // the document detector.
    val camera = remember { EntryPointAccessors.fromApplication(context.applicationContext, CameraEntryPoint::class.java) }
    // The factory returns the remembered view, so the same PreviewView survives recompositions.
    AndroidView(factory = { previewView }, modifier = modifier)
    // Keyed on provider and flashEnabled, so toggling the flash or obtaining the provider binds
    // the use cases again.
    LaunchedEffect(provider, flashEnabled) {
        BindCameraUseCases(
            provider, context, flashEnabled, lifecycleOwner, onImageCaptureReady, previewView,
            camera.cameraExecutor(), camera.documentDetector(), ContextCompat.getMainExecutor(context), onDocumentDetected,
        )
    }
}

/**
 * Takes a picture into cache/photos/IMG_<time>.jpg; [onCaptured] gets its path, [onError] the
 * capture exception.
 */
fun capturePhoto(
    context: Context,
    imageCapture: ImageCapture,
    executor: Executor,
    onCaptured: (String) -> Unit,
    onError: (Any?) -> Unit,
) {
    // Creates cache/photos when it is missing; mkdirs returns false if the folder already exists,
    // and that result is not checked.
    val dir = File(context.cacheDir, "photos").apply { mkdirs() }
    // The name carries the current time in milliseconds since the epoch.
    val photoFile = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
    val options = ImageCapture.OutputFileOptions.Builder(photoFile).build()
    Log.d("CameraScanScreen", "Capturing to $photoFile")
    // Returns at once; TakePictureCallback later runs on executor with the file and the two
    // callbacks.
    imageCapture.takePicture(options, executor, TakePictureCallback(onCaptured, photoFile, onError))
}

/** Shown instead of the preview while the camera permission is missing. */
@Composable
fun PermissionRequestPrompt(flag: Boolean, onRequest: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.cam_permission_needed), color = Color.White)
        // Passing false leaves only the explanatory text, with no way to ask again from here.
        if (flag) {
            Button(onClick = onRequest, modifier = Modifier.padding(top = 16.dp)) {
                Text(stringResource(R.string.cam_permission_grant))
            }
        }
    }
}

@Composable
fun CameraActionItem(modifier: Modifier, onClick: () -> Unit, label: String) {
    // Because clickable comes before padding, the touch area includes the 8 dp padding.
    Box(modifier.clickable(onClick = onClick).padding(8.dp), contentAlignment = Alignment.Center) {
        Text(label, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
fun CaptureButton(modifier: Modifier, enabled: Boolean, onClick: () -> Unit) {
    // Used only as the accessibility click label; the button has no visible text.
    val label = stringResource(R.string.cam_capture)
    Box(modifier, contentAlignment = Alignment.Center) {
        // A 72 dp white-ringed circle that turns gray and stops taking clicks when disabled; the
        // "capture" test tag lets UI tests find it.
        Box(
            Modifier.size(72.dp).clip(CircleShape).border(4.dp, Color.White, CircleShape)
                .background(if (enabled) Color.White.copy(alpha = 0.85f) else Color.Gray)
                .clickable(enabled = enabled, onClickLabel = label, onClick = onClick)
                .testTag("capture"),
        )
    }
}

@Composable
fun PhotoCountBadge(modifier: Modifier, count: Int) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // A 36 dp translucent circle showing the count as plain text.
        Box(Modifier.size(36.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.2f)), contentAlignment = Alignment.Center) {
            Text(count.toString(), color = Color.White)
        }
    }
}

@Composable
fun ToolbarIconButton(icon: ImageVector, contentDescription: String, enabled: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, enabled = enabled) {
        // The white tint keeps icons visible on the screen's black background.
        Icon(icon, contentDescription = contentDescription, tint = Color.White)
    }
}

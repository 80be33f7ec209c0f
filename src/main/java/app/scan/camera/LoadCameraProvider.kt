package app.scan.camera

import F1.a_2
import F1.e_2
import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun LoadCameraProvider(
    permissionState: a_2,
    context: Context,
    cameraProviderState: MutableState<ProcessCameraProvider?>,
) {
    if (permissionState.b() == e_2.a) {
        // Suspends until the provider future completes. The listener runs on the main executor and
        // resumes with the provider.
        cameraProviderState.value = suspendCoroutine { continuation ->
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener(
                { continuation.resume(future.get()) },
                ContextCompat.getMainExecutor(context),
            )
        }
    }
}

/*
 * When camera permission is granted, suspends until the ProcessCameraProvider future completes,
 * then stores the provider in cameraProviderState; without permission the state is left unchanged.
 */
package app.scan.camera

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
suspend fun LoadCameraProvider(
    permissionState: PermissionState,
    context: Context,
    cameraProviderState: MutableState<ProcessCameraProvider?>,
) {
    if (permissionState.status == PermissionStatus.Granted) {
        cameraProviderState.value = suspendCoroutine { continuation ->
            val future = ProcessCameraProvider.getInstance(context)
            // The listener runs on the main executor and calls get() only after the future is
            // done, so get() returns without blocking.
            future.addListener(
                { continuation.resume(future.get()) },
                ContextCompat.getMainExecutor(context),
            )
        }
    }
}

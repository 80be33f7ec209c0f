package app.scan.camera

import F1.a_2
import F1.e_2
import android.Manifest

fun RequestCameraPermission(permissionState: a_2) {
    if (permissionState.b() != e_2.a) {
        // A null launcher d throws IllegalStateException instead of silently skipping the request.
        permissionState.d?.launch(Manifest.permission.CAMERA) ?: throw IllegalStateException(
            "ActivityResultLauncher cannot be null",
        )
    }
}

package app.scan.camera

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
fun RequestCameraPermission(permissionState: PermissionState) {
    if (permissionState.status != PermissionStatus.Granted) {
        // Without a registered launcher this throws IllegalStateException instead of silently
        // skipping the request.
        permissionState.launchPermissionRequest()
    }
}

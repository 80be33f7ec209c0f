// Stands in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider. CameraX itself binds
// under Robolectric's camera shadows but never delivers a frame or a picture, so the camera device
// is replaced: its one back camera "sees" the image file named by the system property
// camera.frame.image (e.g. -Dcamera.frame.image=/path/page.jpg). Without that file there is no
// camera, and binding fails as CameraX does when no camera matches.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.File

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<UseCase>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        val frame = System.getProperty(FRAME_IMAGE_PROPERTY)?.let(::File)?.takeIf { it.isFile }
            ?: throw IllegalArgumentException("No available camera can be found")
        for (useCase in useCases) {
            bound += useCase
            useCase.onBind(frame)
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) useCases.forEach { if (bound.remove(it)) it.onUnbind() }
        })
    }

    fun unbindAll() {
        bound.forEach { it.onUnbind() }
        bound.clear()
    }

    companion object {
        const val FRAME_IMAGE_PROPERTY = "camera.frame.image"
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }
    }
}

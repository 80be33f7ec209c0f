// Stands in for CameraX's androidx.camera.core.Preview: once bound, hands the stand-in camera's
// frame (the image file named by camera.frame.image) to its surface provider (PreviewView).
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(frame: Bitmap)
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        frameFile?.let(::show)
    }

    override fun onBind(file: File) {
        super.onBind(file)
        show(file)
    }

    private fun show(file: File) {
        val frame = BitmapFactory.decodeFile(file.path) ?: return
        surfaceProvider?.onSurfaceRequested(frame)
    }

    class Builder {
        fun build() = Preview()
    }
}

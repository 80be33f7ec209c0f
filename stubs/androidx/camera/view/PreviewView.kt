// Stands in for CameraX's androidx.camera.view.PreviewView: shows the stand-in camera's frame
// (see androidx.camera.lifecycle.ProcessCameraProvider) as its background.
package androidx.camera.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider { frame -> post { background = BitmapDrawable(resources, frame) } }
}

// Stands in for CameraX's androidx.camera.core.ImageProxy: one YUV_420_888 analysis frame of the
// stand-in camera (see ImageAnalysis).
package androidx.camera.core

import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>

    override fun close()

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}

// Stands in for CameraX's androidx.camera.core.ImageAnalysis: while bound, hands the analyzer a
// YUV_420_888 frame made from the stand-in camera's image file (camera.frame.image) about ten
// times a second, scaled to the target resolution's longer side; like STRATEGY_KEEP_ONLY_LATEST,
// the next frame comes only after the analyzer has closed the last one.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import kotlin.concurrent.thread

class ImageAnalysis private constructor(private val targetResolution: Size?) : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    @Volatile
    private var inFlight = false

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    override fun onBind(file: File) {
        super.onBind(file)
        val frame = BitmapFactory.decodeFile(file.path)?.let(::toYuv) ?: return
        thread(isDaemon = true, name = "camera-analysis") {
            while (frameFile === file) {
                val target = analyzer
                if (!inFlight && target != null) {
                    inFlight = true
                    executor?.execute { target.analyze(frame) }
                }
                Thread.sleep(100)
            }
        }
    }

    private fun toYuv(source: Bitmap): Frame {
        val longSide = targetResolution?.let { maxOf(it.width, it.height) } ?: maxOf(source.width, source.height)
        val scale = longSide.toFloat() / maxOf(source.width, source.height)
        val w = (source.width * scale).toInt().coerceAtLeast(2)
        val h = (source.height * scale).toInt().coerceAtLeast(2)
        val px = IntArray(w * h)
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(px, 0, w, 0, 0, w, h)
        val luma = ByteArray(w * h) { i ->
            val c = px[i]
            ((77 * (c shr 16 and 0xFF) + 150 * (c shr 8 and 0xFF) + 29 * (c and 0xFF)) shr 8).toByte()
        }
        // Grey chroma: the detector reads only the luma plane.
        val chroma = ByteArray((w / 2) * (h / 2)) { 128.toByte() }
        return Frame(w, h, luma, chroma)
    }

    private inner class Frame(
        override val width: Int,
        override val height: Int,
        private val luma: ByteArray,
        private val chroma: ByteArray,
    ) : ImageProxy {
        override val planes: Array<ImageProxy.PlaneProxy> = arrayOf(
            Plane(ByteBuffer.wrap(luma), width),
            Plane(ByteBuffer.wrap(chroma), width / 2),
            Plane(ByteBuffer.wrap(chroma), width / 2),
        )

        override fun close() {
            inFlight = false
        }
    }

    private class Plane(
        override val buffer: ByteBuffer,
        override val rowStride: Int,
        override val pixelStride: Int = 1,
    ) : ImageProxy.PlaneProxy

    class Builder {
        private var targetResolution: Size? = null

        /**
         * The strategy is ignored in this stub, whose loop always waits for close before the next
         * frame, whereas CameraX's setBackpressureStrategy picks between keep-only-latest and
         * block-producer.
         */
        fun setBackpressureStrategy(strategy: Int) = this

        /**
         * The format is ignored here and frames are always YUV, whereas CameraX can deliver
         * RGBA_8888 when asked.
         */
        fun setOutputImageFormat(format: Int) = this

        fun setTargetResolution(resolution: Size) = apply { targetResolution = resolution }

        fun build() = ImageAnalysis(targetResolution)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1
    }
}

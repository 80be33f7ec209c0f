/*
 * Finds a document's four corners in camera frames or bitmaps with OpenCV, once initialize has
 * loaded the native library. Both detect paths shrink the image to a 640x640 gray square, blur it,
 * run Canny, close gaps with a shared kernel and keep outer contours. findBestQuadrilateral
 * reduces each large contour to a scored four-sided hull, and scaleCorners maps the winner back to
 * source pixels. Scratch Mats come from a shared MatPool and go back in finally blocks, so every
 * exit releases them.
 */
package com.torrerix.pdfscanner.data.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import androidx.camera.core.ImageProxy
import geometry.EdgePoints
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Detects document edges from camera frames and bitmaps using OpenCV.
 */
class DocumentDetector(
    private val context: Context
) {

    /**
     * Set only by a successful initialize and read by both detect methods and isAvailable,
     * possibly on another thread; volatile makes that write visible to them without locking.
     */
    @Volatile
    private var available = false

    /**
     * Shared by both detect paths; a Mat taken here must be handed back with release, not freed
     * with Mat.release, or the pool never sees it again.
     */
    private val reusableMats = MatPool()

    private fun buildEdgePoints(ordered: Array<Point>): EdgePoints = EdgePoints(
        topLeft = PointF(ordered[0].x.toFloat(), ordered[0].y.toFloat()),
        topRight = PointF(ordered[1].x.toFloat(), ordered[1].y.toFloat()),
        bottomRight = PointF(ordered[2].x.toFloat(), ordered[2].y.toFloat()),
        bottomLeft = PointF(ordered[3].x.toFloat(), ordered[3].y.toFloat())
    )

    /**
     * Finds the best quadrilateral candidate from contours. Selects by heuristic
     * score (balance of opposite side lengths × share of the analysis area).
     */
    private fun findBestQuadrilateral(contours: List<MatOfPoint>): Array<Point>? {
        var best: Array<Point>? = null
        var bestScore = Double.MIN_VALUE
        // Contours smaller than 15% of the analysis square are dropped before any polygon work:
        // 640 × 640 × 0.15 = 61,440 square pixels.
        val minAreaPx = ANALYSIS_SIZE * ANALYSIS_SIZE * MIN_AREA_RATIO

        for (contour in contours) {
            val area = Imgproc.contourArea(contour)
            if (area < minAreaPx) continue

            val contour2f = MatOfPoint2f(*contour.toArray())
            val peri = Imgproc.arcLength(contour2f, true)
            // The simplification tolerance grows with the outline, so a 2,000 px perimeter allows
            // 40 px of deviation and small jags along a page edge collapse into one side.
            val epsilon = 0.02 * peri
            val approx = MatOfPoint2f()
            val hull = MatOfInt()
            val hullInput = MatOfPoint(*contour2f.toArray())
            val hullPoly = MatOfPoint2f()

            try {
                // convexHull yields indices into the input points, which are mapped back below;
                // simplifying the hull rather than the raw contour removes inward dents that would
                // otherwise add vertices.
                Imgproc.convexHull(hullInput, hull, true)
                val srcPoints = contour2f.toArray()
                val indices = hull.toArray()
                val hullPoints = Array(indices.size) { srcPoints[indices[it]] }

                hullPoly.fromArray(*hullPoints)
                Imgproc.approxPolyDP(hullPoly, approx, epsilon, true)

                val pts = approx.toArray()
                // approxPolyDP emits one row per vertex, so only outlines reduced to exactly four
                // points with every side long enough are scored.
                if (approx.rows() == 4 && isReasonableQuad(pts)) {
                    val ordered = orderCorners(pts)
                    val edge = buildEdgePoints(ordered)
                    val balance = if (!edge.isValid()) {
                        0f
                    } else {
                        val top = EdgePoints.distance(edge.topLeft, edge.topRight)
                        val bottom = EdgePoints.distance(edge.bottomLeft, edge.bottomRight)
                        val left = EdgePoints.distance(edge.topLeft, edge.bottomLeft)
                        val right = EdgePoints.distance(edge.topRight, edge.bottomRight)
                        // Balance averages the shorter/longer ratios of opposite sides: top 400
                        // and bottom 380 give 0.95, left 500 and right 450 give 0.9, so balance is
                        // 0.925.
                        val horizontal = min(top, bottom) / max(top, bottom)
                        ((min(left, right) / max(left, right) + horizontal) / 2f).coerceIn(0f, 1f)
                    }
                    // A continue inside the try still runs the finally block, so this contour's
                    // Mats are released.
                    if (balance <= 0f) continue

                    // Score weighs shape by size: balance 0.925 on a contour of 204,800 square
                    // pixels, half the square, scores 0.4625; a strict greater-than keeps the
                    // first of equal scores.
                    val score = balance.toDouble() * (area / (ANALYSIS_SIZE * ANALYSIS_SIZE)).toFloat()
                    if (score > bestScore) {
                        bestScore = score
                        best = ordered
                    }
                }
            } finally {
                contour2f.release()
                hull.release()
                approx.release()
                hullInput.release()
                hullPoly.release()
            }
        }

        return best
    }

    private fun isReasonableQuad(pts: Array<Point>): Boolean {
        // The modulo wraps the last index to 0 so the closing side is checked too; sides are
        // measured in analysis-square pixels, before scaling.
        for (i in pts.indices) {
            val p1 = pts[i]
            val p2 = pts[(i + 1) % pts.size]
            val edgeLen = hypot((p2.x - p1.x).toFloat(), (p2.y - p1.y).toFloat())
            if (edgeLen < MIN_SIDE_PX) return false
        }
        return true
    }

    /** Orders corners as: [topLeft, topRight, bottomRight, bottomLeft]. */
    private fun orderCorners(pts: Array<Point>): Array<Point> {
        // Smallest x+y is top-left and largest is bottom-right; the other two split by x. For
        // (10,10), (600,20), (590,580), (15,570) the sums 20, 620, 1170, 585 give tl (10,10), br
        // (590,580), then bl (15,570) and tr (600,20).
        val sortedPts = pts.sortedBy { it.x + it.y }
        val tl = sortedPts.first()
        val br = sortedPts.last()
        val remaining = sortedPts.subList(1, sortedPts.size - 1)
        val sortedByX = remaining.sortedBy { it.x }
        val tr = sortedByX[1]
        val bl = sortedByX[0]
        return arrayOf(tl, tr, br, bl)
    }

    private fun scaleCorners(
        ordered: Array<Point>,
        scaleX: Double,
        scaleY: Double
    ): EdgePoints = EdgePoints(
        topLeft = PointF((ordered[0].x * scaleX).toFloat(), (ordered[0].y * scaleY).toFloat()),
        topRight = PointF((ordered[1].x * scaleX).toFloat(), (ordered[1].y * scaleY).toFloat()),
        bottomRight = PointF((ordered[2].x * scaleX).toFloat(), (ordered[2].y * scaleY).toFloat()),
        bottomLeft = PointF((ordered[3].x * scaleX).toFloat(), (ordered[3].y * scaleY).toFloat())
    )

    /** Converts a bitmap to EdgePoints in bitmap pixel space; null when no quad is found. */
    fun detectFromBitmap(bitmap: Bitmap): EdgePoints? {
        // Without OpenCV loaded there is no detection, and zero-sized bitmaps are rejected before
        // any Mat is made.
        if (!available) return null
        val w = bitmap.width
        val h = bitmap.height
        if (w <= 0 || h <= 0) return null

        val rgba = Mat()
        val gray = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
        val blur = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
        val edges = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
        val edgesMorphed = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
        val contours = mutableListOf<MatOfPoint>()
        val hierarchy = Mat()

        try {
            Utils.bitmapToMat(bitmap, rgba)
            val size = Size(ANALYSIS_SIZE.toDouble(), ANALYSIS_SIZE.toDouble())
            // resize writes four RGBA channels into gray, reallocating it; converting in place
            // brings it back to one channel, so release files it under the key it was acquired
            // with.
            Imgproc.resize(rgba, gray, size, 0.0, 0.0, Imgproc.INTER_AREA)
            Imgproc.cvtColor(gray, gray, Imgproc.COLOR_RGBA2GRAY)
            Imgproc.GaussianBlur(gray, blur, Size(5.0, 5.0), 1.5)
            Imgproc.Canny(blur, edges, 75.0, 200.0)
            // Closing with the 21x21 rectangle joins Canny edge breaks narrower than the kernel,
            // so a broken page border can still form one closed contour.
            Imgproc.morphologyEx(edges, edgesMorphed, Imgproc.MORPH_CLOSE, MORPH_KERNEL)
            // RETR_EXTERNAL keeps only outermost contours, so lines and text inside the page yield
            // no candidates.
            Imgproc.findContours(edgesMorphed, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)

            // The square resize stretches each axis separately, so each gets its own factor: a
            // 1920x1080 image gives scaleX 3.0 and scaleY 1.6875.
            val scaleX = w.toDouble() / ANALYSIS_SIZE
            val scaleY = h.toDouble() / ANALYSIS_SIZE

            val best = findBestQuadrilateral(contours) ?: return null
            return scaleCorners(best, scaleX, scaleY)
        } finally {
            rgba.release()
            reusableMats.release(gray)
            reusableMats.release(blur)
            reusableMats.release(edges)
            reusableMats.release(edgesMorphed)
            hierarchy.release()
            contours.forEach { it.release() }
        }
    }

    /**
     * Detects document edges from the luma plane of an ImageProxy.
     * Returns null when OpenCV is not loaded or no quad is found.
     * Edge positions are in the original image coordinate space of [ImageProxy.width]x[ImageProxy.height].
     */
    fun detectFromYuv(image: ImageProxy): EdgePoints? {
        if (!available) return null
        val w = image.width
        val h = image.height
        if (w <= 0 || h <= 0) return null

        // Plane 0 of a YUV frame is luma, already a grayscale image, so no colour conversion is
        // needed.
        val yPlane = image.planes[0]
        val yBuffer = yPlane.buffer
        val rowStride = yPlane.rowStride
        val pixelStride = yPlane.pixelStride

        // The last row of a padded plane ends after its pixels, so the plane may hold fewer than
        // rowStride * h bytes: read what the buffer holds.
        val bytes = ByteArray(yBuffer.limit())
        // The position is restored after reading from 0, leaving the buffer as it was handed in.
        val pos = yBuffer.position()
        yBuffer.position(0)
        yBuffer.get(bytes, 0, bytes.size)
        yBuffer.position(pos)

        val gray = Mat(h, w, CvType.CV_8UC1)
        try {
            // Tightly packed rows copy in one put; otherwise each pixel sits at y * rowStride + x
            // * pixelStride, e.g. row 2, column 3 with rowStride 704 and pixelStride 1 is byte
            // 1411.
            if (pixelStride == 1 && rowStride == w) {
                gray.put(0, 0, bytes)
            } else {
                for (y in 0 until h) {
                    val rowStart = y * rowStride
                    for (x in 0 until w) {
                        // Bytes are signed in Kotlin, so masking with 0xFF maps -1 to luma 255
                        // instead of a negative value.
                        val luma = (bytes[rowStart + x * pixelStride].toInt() and 0xFF).toDouble()
                        gray.put(y, x, luma)
                    }
                }
            }

            // Acquired inside the outer try so gray is released by its finally even if pooling or
            // analysis throws.
            val resized = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
            val blurred = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
            val edges = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
            val edgesMorphed = reusableMats.acquire(ANALYSIS_SIZE, ANALYSIS_SIZE, CvType.CV_8UC1)
            val contours = mutableListOf<MatOfPoint>()
            val hierarchy = Mat()

            try {
                val size = Size(ANALYSIS_SIZE.toDouble(), ANALYSIS_SIZE.toDouble())
                Imgproc.resize(gray, resized, size, 0.0, 0.0, Imgproc.INTER_AREA)
                Imgproc.GaussianBlur(resized, blurred, Size(5.0, 5.0), 1.5)
                Imgproc.Canny(blurred, edges, 75.0, 200.0)
                Imgproc.morphologyEx(edges, edgesMorphed, Imgproc.MORPH_CLOSE, MORPH_KERNEL)

                Imgproc.findContours(edgesMorphed, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)

                val scaleX = w.toDouble() / ANALYSIS_SIZE
                val scaleY = h.toDouble() / ANALYSIS_SIZE

                val best = findBestQuadrilateral(contours) ?: return null
                return scaleCorners(best, scaleX, scaleY)
            } finally {
                reusableMats.release(resized)
                reusableMats.release(blurred)
                reusableMats.release(edges)
                reusableMats.release(edgesMorphed)
                hierarchy.release()
                contours.forEach { it.release() }
            }
        } finally {
            gray.release()
        }
    }

    /** Loads OpenCV; detection returns null until this succeeds. */
    fun initialize(): Boolean {
        // Once loaded, later calls return at once; a failed load leaves available false, so a
        // later call tries again.
        if (available) return true
        return try {
            val ok = OpenCVLoader.initLocal()
            if (ok) {
                available = true
                Log.i(TAG, "OpenCV initialized")
            } else {
                Log.e(TAG, "OpenCVLoader.initLocal returned false")
            }
            ok
        } catch (ex: UnsatisfiedLinkError) {
            Log.e(TAG, "OpenCV native lib not found; auto-capture disabled", ex)
            false
        } catch (t: Throwable) {
            Log.e(TAG, "OpenCV init failed; auto-capture disabled", t)
            false
        }
    }

    /**
     * Checked by DocumentAnalyzer before each frame is handed to detectFromYuv.
     */
    val isAvailable: Boolean get() = available

    companion object {
        private const val TAG = "DocumentDetector"
        /**
         * Built on first use and only once across threads; both detect paths share this one
         * instance and never release it.
         */
        private val MORPH_KERNEL: Mat by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(21.0, 21.0))
        }
        @JvmStatic fun getMorphKernel(): Mat = MORPH_KERNEL
        const val ANALYSIS_SIZE = 640
        private const val MIN_AREA_RATIO = 0.15
        private const val MIN_SIDE_PX = 60.0

        /**
         * Thread-safe pool of reusable Mats to avoid per-frame allocation.
         */
        class MatPool {
            /**
             * Holds the free Mats per width, height and type. acquire takes a free one, or creates
             * it zero-filled, so each caller gets its own; release hands it back.
             */
            private val pool = HashMap<Triple<Int, Int, Int>, ArrayDeque<Mat>>()

            @Synchronized
            fun acquire(w: Int, h: Int, type: Int): Mat {
                val key = Triple(w, h, type)
                // A fresh Mat is zero-filled; a reused one keeps the last caller's pixels, and
                // both detect paths write each scratch Mat fully before reading it.
                return pool[key]?.removeLastOrNull() ?: Mat.zeros(h, w, type)
            }

            @Synchronized
            fun release(mat: Mat) {
                // Filed under the Mat's current shape, which the OpenCV call may have changed.
                pool.getOrPut(Triple(mat.cols(), mat.rows(), mat.type())) { ArrayDeque() }.addLast(mat)
            }
        }
    }
}

/*
 * Draws a light quadrilateral on a dark 1000 x 1300 bitmap and checks that EdgeDetector, over an
 * initialised DocumentDetector, returns all four corners within 12 px on each axis.
 */
package com.torrerix.pdfscanner.data.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The plain Application while the app's own (PdfScannerApp) is not built yet.
@Config(application = android.app.Application::class)
class DocumentDetectorTest {
    @Test
    fun findsCornersOfPageOnDarkBackground() {
        // A white, slightly tilted page on a dark table, as the camera would see it.
        val corners = floatArrayOf(150f, 120f, 850f, 160f, 820f, 1180f, 120f, 1140f)
        val photo = Bitmap.createBitmap(1000, 1300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        canvas.drawColor(Color.rgb(30, 30, 35))
        val page = Path().apply {
            moveTo(corners[0], corners[1])
            for (i in 2 until 8 step 2) lineTo(corners[i], corners[i + 1])
            close()
        }
        canvas.drawPath(page, Paint().apply { color = Color.rgb(240, 240, 235) })

        // Built as SingletonFactory builds them (ids 0 and 3).
        val detector = DocumentDetector(ApplicationProvider.getApplicationContext())
        // initialize() must report success before detection; a false result stops the test here.
        assertTrue(detector.initialize())
        val edges = EdgeDetector(detector).detectEdges(photo)

        // The found corners are listed in the order of the corners array, so entry i pairs with
        // values 2i and 2i+1.
        val found = listOf(edges.topLeft, edges.topRight, edges.bottomRight, edges.bottomLeft)
        found.forEachIndexed { i, p ->
            assertEquals(corners[2 * i], p.x, 12f)
            assertEquals(corners[2 * i + 1], p.y, 12f)
        }
    }
}

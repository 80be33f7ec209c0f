/*
 * Renders one black English line on a white 900 x 200 bitmap and runs
 * OcrProcessor.recognizeTextAsync with "en" inside a coroutine on Dispatchers.Main. The test
 * thread pumps the Robolectric main looper every 20 ms for up to 60 s until the Deferred
 * completes. It then awaits the result and expects the trimmed text to equal the drawn line, in
 * exactly one block.
 */
package com.torrerix.pdfscanner.data.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The plain Application while the app's own (PdfScannerApp) is not built yet.
@Config(application = android.app.Application::class)
class OcrProcessorTest {
    @Test
    fun recognisesPrintedEnglishLine() {
        val page = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        canvas.drawText("Invoice total due today", 40f, 120f, Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true })

        // Recognition results arrive on the main thread, as in the app's view-model scope.
        val result = CoroutineScope(Dispatchers.Main).async {
            OcrProcessor(ApplicationProvider.getApplicationContext()).recognizeTextAsync(page, "en")
        }
        val deadline = System.currentTimeMillis() + 60_000
        // Dispatchers.Main runs on the Robolectric main looper, so the coroutine only advances
        // while this loop idles that looper.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val progress = runBlocking { result.await() }

        // trim() drops any whitespace or line break around the recognised line.
        assertEquals("Invoice total due today", progress.text.trim())
        // A single line of text is expected to come back as one block.
        assertEquals(1, progress.blocks.size)
    }
}

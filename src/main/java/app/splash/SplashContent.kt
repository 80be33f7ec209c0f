/*
 * Draws the SplashActivity splash screen as a progress bar plus a full-size Android view that
 * hosts the activity's container.
 */
package app.splash

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.compose.SplashContent as ProgressBar
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity

@Composable
fun SplashActivity.SplashContent() {
    // Reading floatValue inside the composable makes it recompose whenever progress changes.
    ProgressBar(progress.floatValue)
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            FrameLayout(context).also { container = it }
        }
    )
}

package app.di

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Root surface filling the screen with the theme's background color.
 */
@Composable
fun BackgroundSurface() {
    // The content lambda is empty, so only the background color is drawn.
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) { }
}

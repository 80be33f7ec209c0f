package app.documents.ui

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.AdUiCallbacks

/** A native ad slot of [height] dp: the placement's ad loads into its container (AdUiCallbacks kind 0) and is destroyed on leaving. */
@Composable
fun AdBanner(height: Int, modifier: Modifier, placement: String) {
    val context = LocalContext.current
    val container = remember { FrameLayout(context) }
    AndroidView({ container }, modifier.fillMaxWidth().height(height.dp))
    DisposableEffect(placement, container) { AdUiCallbacks(0, placement, container)(this) as DisposableEffectResult }
}

/*
 * Hosts a banner ad in a full-width FrameLayout of the given height. The banner is loaded into the
 * frame when the frame is created. The placement is destroyed when the composable leaves
 * composition or placementId changes.
 */
package app.ads

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.torrerix.pdfscanner.ads.AdManager
import com.torrerix.publicsdk.PublicSDK

@Composable
fun BannerAdView(placementId: String, modifier: Modifier, heightDp: Int) {
    // When ads are not ready, nothing is composed, including the dispose effect.
    if (!isAdReady()) return
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                if (isAdReady()) {
                    PublicSDK.promoter.loadBanner(
                        placementId, this, object : AdManager.SimpleCallback() {}
                    )
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(heightDp.dp),
    )
    // Keyed on placementId, so a new id disposes the old effect and destroys the old placement.
    DisposableEffect(placementId) {
        onDispose {
            destroy(placementId)
        }
    }
}

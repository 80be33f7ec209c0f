/*
 * Shows a full-width "main_banner" ad on the theme background, passing 64 as its last argument,
 * and composes nothing when hidden is true.
 */
package app.documents.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ads.BannerAdView

class MainBanner(val hidden: Boolean) {
    @Composable
    operator fun invoke() {
        if (!this.hidden) BannerAdView(
            "main_banner",
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background),
            64
        )
    }
}

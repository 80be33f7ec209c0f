/*
 * Composable-callable holder that loads the image at the stored path with AsyncImage and lets it
 * fill the available space.
 */
package ui.multipage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.image.AsyncImage

class ImageContent(
    private val imagePath: String,
) {
    @Composable
    operator fun invoke() {
        // Padding comes before clip, so the small-shape rounding applies to the area 4dp inside
        // the bounds; Fit keeps the whole image visible.
        AsyncImage(
            model = imagePath,
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp)
                .clip(MaterialTheme.shapes.small),
            contentScale = ContentScale.Fit,  //保持原始比例，适应宽度或高度缩放
        )
    }
}

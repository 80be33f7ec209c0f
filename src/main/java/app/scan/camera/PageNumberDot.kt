/*
 * Renders a page indicator as a small white dot beside the page number in semibold monospace, with
 * 4 dp between them. The number is shown exactly as passed, including zero or negative values.
 */
package app.scan.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTypography

/**
 * 页码指示：圆点 + 页码数字。
 */
class PageNumberDot(
    val pageNumber: Int
) {
    @Composable
    public operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 6 dp box clipped to a circle and filled with 85% opaque white forms the dot.
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.85f))
            )
            // maxLines = 1 keeps a long number on one line instead of letting it wrap below the
            // dot.
            Text(
                text = pageNumber.toString(),
                color = Color.White,
                maxLines = 1,
                style = AppTypography.monospaceTypography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}

/*
 * Renders one file entry as a vertical card: a 140dp thumbnail loaded asynchronously from the
 * path, corner buttons over it, then a one-line title, a count-and-size line and a modified-date
 * line. The composable keeps no state, so every value and click callback comes from the caller on
 * each recomposition. With showFavoriteButton true, only a favorite marker appears at the
 * top-left, and onRenameClick and onShareClick are never attached; otherwise rename and share
 * buttons appear at the top-right. The date is formatted as yyyy/MM/dd by a new SimpleDateFormat
 * each recomposition, using the default locale and time zone.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.torrerix.pdfscanner.R
import app.ui.compose.FavoriteButton
import app.theme.AppTypography
import app.theme.LocalAppColors
import app.theme.Spacing

/**
 * size is treated as a byte count by the formatting below, and modifiedTime is passed to Date, so
 * it is read as milliseconds since the epoch. count fills the first slot of the count-and-size
 * string template.
 */
@Composable
fun FileCard(
    title: String,
    path: String,
    size: Long,
    modifiedTime: Long,
    count: Int,
    onRenameClick: () -> Unit,
    onShareClick: () -> Unit,
    shareDisabled: Boolean = false,
    showFavoriteButton: Boolean = false,
    isFavorite: Boolean = false
) {
    // The 12dp padding surrounds the whole card, so the thumbnail and the text lines share the
    // same inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.space12),
        horizontalAlignment = Alignment.Start
    ) {
        // 縮圖區域
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // 圖片預覽
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                shape = MaterialTheme.shapes.small,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                // Coil loads the image from the path string. A null contentDescription makes
                // screen readers skip the thumbnail, which is decorative next to the title. Crop
                // scales the image to cover its bounds and trims whatever overflows.
                AsyncImage(
                    model = path,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }

            // 角落按鈕組
            if (showFavoriteButton) {
                // 最愛分頁：只顯示愛心按鈕
                FavoriteButton(
                    isFavorite = isFavorite,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(Spacing.space8)
                )
            } else {
                // 其他分頁：顯示編輯和分享按鈕
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(Spacing.space8),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.space8),
                    verticalAlignment = Alignment.Top
                ) {
                    // 改名按鈕
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                LocalAppColors.current.scrim.copy(alpha = 0.4f)
                            )
                            .clickable { onRenameClick() },
                        contentAlignment = Alignment.Center
                    ) {
                        // RoundedCornerShape(50) means 50 percent corners, which turns the 32dp
                        // box into a circle. clip comes before background and clickable, so the
                        // fill and the touch ripple are both circular. The scrim at 40 percent
                        // alpha keeps the onPrimary icon readable over any thumbnail.
                        Icon(
                            imageVector = Icons.Default.TextFields,
                            contentDescription = stringResource(R.string.action_rename),
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }

                    // 分享按鈕
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                LocalAppColors.current.scrim.copy(alpha = 0.4f)
                            )
                            .clickable(enabled = !shareDisabled) { onShareClick() },
                        contentAlignment = Alignment.Center
                    ) {
                        // When shareDisabled is true, clickable(enabled = false) ignores taps. The
                        // icon and background do not change, though, so the button looks the same
                        // whether it is enabled or disabled.
                        Icon(
                            imageVector = Icons.Default.Share,
                            contentDescription = stringResource(R.string.action_share),
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                }
            }
        }

        // size sets both width and height, but inside a Column only the height adds vertical space
        // between the thumbnail and the title.
        Spacer(modifier = Modifier.size(Spacing.space12))

        // 標題
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontFamily = AppTypography.serifFontFamily),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // This is a smaller gap that separates the title from the two info lines below it.
        Spacer(modifier = Modifier.size(Spacing.space4))

        // 檔案資訊
        Text(
            text = stringResource(
                R.string.chip_count_size_template,
                count,
                when {
                    // Sizes under 1024 are shown as whole bytes, for example 512 becomes "512 B".
                    // Negative values also land in this branch.
                    size < 1024 -> "$size B"
                    // Integer division truncates, so 1536 shows as "1 KB" and 1048575 as "1023
                    // KB". Larger sizes show one decimal place in MB, so 1572864 becomes "1.5 MB".
                    // Locale.US keeps the decimal separator a period whatever the device locale
                    // is.
                    size < 1024 * 1024 -> "${size / 1024} KB"
                    else -> String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0))
                }
            ),
            style = AppTypography.monospaceTypography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1
        )

        // 修改時間
        Text(
            text = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(modifiedTime)),
            style = AppTypography.monospaceTypography.bodyMedium.copy(fontSize = 11.sp),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            maxLines = 1
        )
    }
}

/*
 * Lays out one horizontal file entry: an optional selection indicator, a 56 dp cropped thumbnail
 * card, a weighted text column with name, count-and-size line and modified date, then two 44 dp
 * icon buttons. All data comes in through the constructor. The content is emitted when the
 * instance is invoked as an extension on ColumnScope, so it can only be called inside a Column's
 * content. The first button runs onPrimaryAction and the second runs onSecondaryAction, and the
 * second is disabled when shareDisabled is true.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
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
import app.image.AsyncImage
import app.theme.AppTypography
import app.theme.Spacing
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.torrerix.pdfscanner.R

/**
 * Holds plain constructor values, not Compose state, so the row shows whatever values this
 * instance was built with.
 */
class FileCardRow(
    private val count: Int,
    private val sizeBytes: Long,
    private val modifiedMillis: Long,
    private val thumbnailPath: String,
    private val name: String,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val showIcon: Boolean,
    private val selectable: Boolean,
    private val shareDisabled: Boolean
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.space16, vertical = Spacing.space12),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // showIcon controls both the indicator and its trailing spacer, so hiding it leaves
            // the thumbnail right after the row's start padding.
            if (showIcon) {
                SelectionIndicator(selectable)
                Spacer(modifier = Modifier.width(Spacing.space12))
            }

            // The card and the image inside it share the same size and small shape, and the image
            // is also clipped so its cropped pixels follow the card's rounded corners.
            Card(
                modifier = Modifier.size(56.dp),
                shape = MaterialTheme.shapes.small,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                ),
                content = {
                    AsyncImage(
                        model = thumbnailPath,
                        modifier = Modifier
                            .size(56.dp)
                            .then(Modifier.clip(MaterialTheme.shapes.small)),
                        contentScale = ContentScale.Crop
                    )
                }
            )

            Spacer(modifier = Modifier.width(Spacing.space12))

            // weight(1f) gives this column all the width left over after the fixed-size thumbnail,
            // spacers and buttons, so a long name is cut off by the ellipsis rather than pushing
            // the buttons out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val modifiedTextStyle = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 18.sp,
                    fontFamily = AppTypography.serifFontFamily
                )
                Text(
                    text = name,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = modifiedTextStyle
                )

                // Uses binary units. For example, 1023 gives "1023 B", 1536 gives "1 KB" because
                // integer division truncates, and 5242880 gives "5.0 MB". Locale.US keeps the
                // decimal point a dot whatever the device locale, and any negative size falls into
                // the first branch.
                val sizeText = when {
                    sizeBytes < 1024 -> "$sizeBytes B"
                    sizeBytes < 1024 * 1024 -> "${sizeBytes / 1024} KB"
                    else -> String.format(Locale.US, "%.1f MB", sizeBytes / (1024.0 * 1024.0))
                }
                // The string template receives count as its first format argument and the
                // formatted size text as its second.
                Text(
                    text = stringResource(R.string.chip_count_size_template, count, sizeText),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = AppTypography.monospaceTypography.bodyMedium
                )

                // A new formatter is built each time this runs, so no SimpleDateFormat instance is
                // shared. It uses the device locale and default time zone, so the same millis can
                // show a different day in different zones.
                val value = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(modifiedMillis))
                Text(
                    text = value,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                    maxLines = 1,
                    style = AppTypography.monospaceTypography.bodyMedium.copy(fontSize = 11.sp)
                )
            }

            IconButton(
                onClick = onPrimaryAction,
                modifier = Modifier.size(44.dp),
                content = ComposableLambdas.textFieldsIconLambda
            )

            // shareDisabled only disables this second button, and the first one stays enabled
            // regardless.
            IconButton(
                onClick = onSecondaryAction,
                modifier = Modifier.size(44.dp),
                enabled = !shareDisabled,
                content = ComposableLambdas.shareIconLambda
            )
        }
    }
}

/*
 * Builds the crop screen's bottom control bar: three evenly spaced circular buttons, each stacked
 * above a small label. It holds no state of its own. Clicks go straight to CropEdgeViewModel
 * through rotateImage, applyCrop and toggleEnhance. It reads isProcessing and isEnhanced from
 * uiState.value during composition, so the bar recomposes whenever a new state is published. While
 * isProcessing is true, all three buttons are disabled together, and isEnhanced changes only the
 * third button's colors and label.
 */
package app.crop.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoFixHigh
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.RotateRight
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.crop.CropEdgeViewModel

/**
 * 裁剪页控制栏内容（旋转 / 确认 / 增强）
 */
@Composable
fun CropControlsContent(
    viewModel: CropEdgeViewModel,
    uiState: State<CropEdgeUiState>,
    callbacks: (String) -> Unit
) {
    // SpaceEvenly gives the free width in equal gaps around the three columns. CenterVertically
    // lines the 56dp side columns up with the center of the taller 72dp confirm column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.space20, vertical = Spacing.space16),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 旋转按钮
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The bound method reference calls rotateImage on this viewModel instance with no
            // arguments. The button accepts clicks only while isProcessing is false.
            FilledTonalIconButton(
                onClick = viewModel::rotateImage,
                modifier = Modifier.size(56.dp),
                enabled = !uiState.value.isProcessing,
                shape = CircleShape
            ) {
                Icon(Icons.Rounded.RotateRight, contentDescription = "")
            }
            // The muted onSurfaceVariant color keeps this label quieter than the confirm label,
            // which uses primary.
            Text(
                text = stringResource(R.string.edge_action_rotate),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // 确认按钮（中心主操作）
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // callbacks (the MultiPage navigation) is passed as onSuccess. onError gets an empty lambda, so
            // this screen adds no reaction of its own to a failed crop. The click only reaches
            // applyCrop while the button is enabled.
            FilledIconButton(
                onClick = {
                    viewModel.applyCrop(
                        onSuccess = callbacks,
                        onError = { })
                },
                modifier = Modifier.size(72.dp),
                enabled = !uiState.value.isProcessing,
                shape = CircleShape,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                // The 32dp check sits inside the 72dp button. Unlike the two side icons, it
                // carries a content description, taken from the done string.
                Icon(
                    Icons.Rounded.Check,
                    contentDescription = stringResource(R.string.action_done),
                    modifier = Modifier.size(32.dp)
                )
            }
            // This label uses primary, the same color as the button's container, so the confirm
            // action stands out from its neighbours.
            Text(
                text = stringResource(R.string.edge_action_confirm),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall
            )
        }

        // 增强按钮
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // toggleEnhance only flips the flag in the view model, and the colors below follow it.
            // For example, isEnhanced true gives a primary container with onPrimary content, while
            // false gives surfaceContainerHigh with onSurface.
            FilledTonalIconButton(
                onClick = viewModel::toggleEnhance,
                modifier = Modifier.size(56.dp),
                enabled = !uiState.value.isProcessing,
                shape = CircleShape,
                colors = IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = if (uiState.value.isEnhanced)
                        MaterialTheme.colorScheme.primary
                    else
                        MaterialTheme.colorScheme.surfaceContainerHigh,
                    contentColor = if (uiState.value.isEnhanced)
                        MaterialTheme.colorScheme.onPrimary
                    else
                        MaterialTheme.colorScheme.onSurface
                )
            ) {
                Icon(Icons.Rounded.AutoFixHigh, contentDescription = "")
            }
            // The label reads the same isEnhanced flag as the button colors, so both switch in one
            // recomposition. When true, it shows the enhanced status string in primary. When
            // false, it shows the enhance action string in onSurfaceVariant.
            Text(
                text = if (uiState.value.isEnhanced)
                    stringResource(R.string.edge_status_enhanced)
                else
                    stringResource(R.string.edge_action_enhance),
                color = if (uiState.value.isEnhanced)
                    MaterialTheme.colorScheme.primary
                else
                    MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

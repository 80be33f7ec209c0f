/*
 * Lays out the bottom camera controls as a column holding a short drag-handle bar above a row with
 * a template button, the shutter and a page-count badge. The shutter's enabled flag reads
 * imageCapture and the badge reads uiState, so both recompose when those states change. Clicks go
 * unchanged to modeItems and onCapture.
 */
package app.scan.camera

import androidx.camera.core.ImageCapture
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R

/**
 * 底部控制栏：模板按钮 + 快门 + 拍摄计数徽章。
 *
 * @param modeItems 模板按钮点击动作
 * @param onCapture 快门点击
 * @param imageCapture 是否已绑定 UseCase（绑定前快门禁用）
 * @param uiState 用于展示已拍张数
 */
class ScanControlsBar(
    val modeItems: () -> Unit,
    val onCapture: () -> Unit,
    val imageCapture: MutableState<ImageCapture?>,
    val uiState: State<CameraScanUiState>
) {
    @Composable
    public operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = Spacing.space20,
                vertical = Spacing.space12
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .padding(top = Spacing.space2, bottom = Spacing.space12)
                    .width(28.dp)
                    .height(2.dp)
                    .background(Color.White.copy(alpha = 0.28f), RoundedCornerShape(50))
            )
            // The weights 0.18, 0.64 and 0.18 sum to 1. After the two 12 dp gaps, the shutter gets
            // 64% of the remaining width and the side items split the rest evenly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Spacing.space12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CameraActionItem(
                    modifier = Modifier.weight(0.18f),
                    onClick = modeItems,
                    label = stringResource(R.string.text_template)
                )
                // enabled is true only when imageCapture holds an ImageCapture instance, so the
                // shutter is offered as usable only after a use case has been stored there.
                CaptureButton(
                    modifier = Modifier.weight(0.64f),
                    enabled = imageCapture.value != null,
                    onClick = onCapture
                )
                // A pageCount of zero or below falls back to 1, so the badge shows 1 before any
                // page exists, while a pageCount of 3 shows 3.
                PhotoCountBadge(
                    modifier = Modifier.weight(0.18f),
                    count = if (uiState.value.pageCount > 0) uiState.value.pageCount else 1
                )
            }
        }
    }
}

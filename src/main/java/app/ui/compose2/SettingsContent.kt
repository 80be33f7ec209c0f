/*
 * Lays out the settings screen as a single LazyColumn with five sections in fixed order: scan,
 * image optimization, storage, cache and about. Each section is added as a header item followed by
 * one content item. The viewModel, uiState and context go only to the sections that take them:
 * storage gets only uiState, and about gets no view model.
 */
package app.ui.compose2

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

@Composable
fun SettingsContent(
    viewModel: SettingsViewModel,
    uiState: State<SettingsUiState>,
    context: Context,
    innerPadding: PaddingValues
) {
    // innerPadding goes on the modifier and shrinks the viewport, while contentPadding scrolls
    // with the items. Its 64-space bottom lets the last row scroll up past the list's lower edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentPadding = PaddingValues(
            start = Spacing.space16,
            top = 0.dp,
            end = Spacing.space16,
            bottom = Spacing.space64
        )
    ) {
        // ========== 扫描设置部分 ==========
        item {
            // Only this first header turns off its top divider, and every later header keeps the
            // default.
            SettingsSectionHeader(
                title = stringResource(R.string.settings_section_scan),
                showTopDivider = false
            )
        }

        // Each section is a single lazy item, so all of its rows compose and leave composition
        // together rather than one row at a time.
        item {
            ScanSettingsSection(
                viewModel = viewModel,
                uiState = uiState,
                context = context
            )
        }

        // ========== 图片优化部分 ==========
        item {
            SettingsSectionHeader(title = stringResource(R.string.settings_section_image_optimization))
        }

        item {
            ImageOptimizationSection(viewModel = viewModel, uiState = uiState)
        }

        // ========== 存储管理部分 ==========
        item {
            SettingsSectionHeader(title = stringResource(R.string.settings_section_storage))
        }

        item {
            StorageSettingsSection(uiState = uiState)
        }

        // ========== 缓存管理部分 ==========
        item {
            SettingsSectionHeader(title = stringResource(R.string.cache_manage))
        }

        item {
            CacheSettingsItem(
                viewModel = viewModel,
                uiState = uiState
            )
        }

        // ========== 关于应用部分 ==========
        item {
            SettingsSectionHeader(title = stringResource(R.string.settings_section_about))
        }

        item {
            AboutSettingsSection(uiState = uiState, context = context)
        }
    }
}

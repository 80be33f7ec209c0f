/*
 * Renders the cache group: a row showing uiState.value.cacheSize, and a clear-cache row that
 * forwards taps straight to viewModel.clearCache. The size is read from State during composition,
 * so the row recomposes whenever the view model publishes a new cacheSize.
 */
package app.ui.compose2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Storage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel

@Composable
fun LazyItemScope.CacheSettingsItem(
    viewModel: SettingsViewModel,
    uiState: State<SettingsUiState>
) {
    // 缓存大小显示
    IconInfoRow(
        icon = Icons.Default.Storage,
        title = stringResource(R.string.tip_cache_size),
        value = uiState.value.cacheSize,
        showSeparator = true
    )

    // This divider sits between the size row and the action row, and both rows also set
    // showSeparator.
    SettingsDivider()

    // 清理缓存
    ArrowSettingsItem(
        icon = Icons.Default.CleaningServices,
        title = stringResource(R.string.settings_clear_cache),
        subtitle = stringResource(R.string.settings_clear_cache_desc),
onClick = viewModel::clearCache,
        showSeparator = true
    )
}

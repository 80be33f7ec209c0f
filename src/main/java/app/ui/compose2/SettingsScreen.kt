package app.ui.compose2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DocumentScanner
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import com.torrerix.pdfscanner.ui.screen.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.CropParams

/** The Settings tab: a title over the settings list. */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel) {
    val uiState = settingsViewModel.state.collectAsState()
    val context = LocalContext.current
    // The clear-cache interstitial is requested once a cache clear has been recorded.
    LaunchedEffect(uiState.value.cacheClearedAt) {
        (ClearCacheEffect(context, uiState, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    Scaffold(
        topBar = {
            Text(
                stringResource(R.string.nav_settings),
                modifier = Modifier.statusBarsPadding().padding(horizontal = Spacing.space16, vertical = Spacing.space12),
                style = MaterialTheme.typography.headlineMedium,
            )
        }
    ) { innerPadding ->
        SettingsContent(settingsViewModel, uiState, context, innerPadding)
    }
}

/** Auto-capture and flash switches, each saved in DataStore as it changes. */
@Composable
fun ScanSettingsSection(viewModel: SettingsViewModel, uiState: State<SettingsUiState>, context: Context) {
    val settings = uiState.value.scanSettings
    SwitchSettingsItem(Icons.Default.DocumentScanner, stringResource(R.string.settings_auto_capture), stringResource(R.string.settings_auto_capture_desc), settings.autoCapture) {
        viewModel.viewModelScope.launch { viewModel.SaveBooleanPreference(it) }
    }
    SettingsDivider()
    SwitchSettingsItem(Icons.Default.FlashOn, stringResource(R.string.settings_flash), null, settings.flashEnabled) {
        viewModel.viewModelScope.launch { viewModel.SaveOtherBooleanPreference(it) }
    }
}

/** The scan quality, one chip per level. */
@Composable
fun ImageOptimizationSection(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    val labels = listOf(R.string.settings_quality_low, R.string.settings_quality_medium, R.string.settings_quality_high)
    Text(stringResource(R.string.settings_quality), style = MaterialTheme.typography.bodyLarge)
    Row(Modifier.fillMaxWidth().padding(vertical = Spacing.space8), horizontalArrangement = Arrangement.spacedBy(Spacing.space8)) {
        CropParams.entries.forEach { quality ->
            FilterChip(
                selected = uiState.value.scanSettings.quality == quality,
                onClick = { viewModel.viewModelScope.launch { viewModel.SaveScanSettings(quality) } },
                label = { Text(stringResource(labels[quality.ordinal])) },
            )
        }
    }
}

/** Where the scans are kept. */
@Composable
fun StorageSettingsSection(uiState: State<SettingsUiState>) {
    IconInfoRow(Icons.Default.Folder, stringResource(R.string.settings_storage_path), uiState.value.scanSettings.storagePath.ifBlank { "files/scans" })
}

/*
 * Renders the about group. The version row reads appVersion from uiState, and the privacy and
 * credits rows each run a StartupTask built with 6 or 7 when tapped. A 1dp outlineVariant divider
 * with space8 top padding closes the section. A centered button appears only when the default
 * locale's language is "zh", and it opens WebViewActivity with a URL and title taken from string
 * resources.
 */
package app.ui.compose2

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import com.torrerix.pdfscanner.R
import app.di.StartupTask
import com.torrerix.pdfscanner.ui.screen.webview.WebViewActivity
import java.util.Locale

// =============================================================================
// 关于应用部分
// =============================================================================

@Composable
fun LazyItemScope.AboutSettingsSection(
    uiState: State<SettingsUiState>,
    context: Context
) {
    // 版本信息
    IconInfoRow(
        icon = Icons.Default.Info,
        title = stringResource(R.string.settings_version),
        value = uiState.value.appVersion,
        showSeparator = true
    )

    SettingsDivider()

    // 隐私政策
    ArrowSettingsItem(
        icon = Icons.Default.Info,
        title = stringResource(R.string.settings_privacy_policy),
onClick = { StartupTask(6).invoke() }
    )
    SettingsDivider()

    // 开源许可
    ArrowSettingsItem(
        icon = Icons.Default.Info,
        title = stringResource(R.string.settings_credits),
onClick = { StartupTask(7).invoke() }
    )

    // 分段样式的底部边框
    HorizontalDivider(
        modifier = Modifier.padding(top = Spacing.space8),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )

    // 仅中文语言显示
    if (Locale.getDefault().language == "zh") {
        // Locale.getDefault() is read during composition, so a locale change shows or hides this
        // button only when the section recomposes.
        CenteredTextButton(
onClick = {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            // Both extras are resolved with context.getString inside the click
                            // lambda, so they reflect the resources at tap time rather than at
                            // composition time.
                            putExtra(WebViewActivity.EXTRA_URL, context.getString(R.string.export_to_sales_url))
                            putExtra(WebViewActivity.EXTRA_TITLE, context.getString(R.string.export_to_sales))
                        }
                        context.startActivity(intent)
                    }
        )
    }

}

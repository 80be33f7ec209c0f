package app.ui.compose2

import model.ScanSettings

/**
 * 设置页面的 UI 状态
 */
data class SettingsUiState(
    /** 扫描设置 */
    val scanSettings: ScanSettings,

    /** 缓存大小（显示字符串） */
    val cacheSize: String,

    /** 应用版本信息 */
    val appVersion: String,

    /** 缓存清理完成的时间戳 */
    val cacheClearedAt: Long
)

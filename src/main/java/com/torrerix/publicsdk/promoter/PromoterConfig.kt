package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * Promoter SDK 初始化配置 — 类型安全的 DSL 构建器，供接入方引用。
 *
 * @property platformAppIds 各平台 appId 映射，至少需要一个（GroMore 或 HOUSE）
 * @property placements 广告位完整配置列表
 * @property appName 应用名称，默认为空字符串
 * @property debug 是否开启调试模式，默认 false
 * @property themeStatus 主题状态样式，默认 0
 * @property supportMultiProcess 是否支持多进程，默认 false
 * @property privacyConfig 广告平台隐私合规配置（AdPrivacyConfig），默认 null
 */
class PromoterConfig private constructor(
    val platformAppIds: Map<PlatformSource, String>,
    val placements: List<PlacementConfig>,
    val appName: String = "",
    val debug: Boolean = false,
    val themeStatus: Int = 0,
    val supportMultiProcess: Boolean = false,
    var privacyConfig: AdPrivacyConfig? = null,
) {

    /** 创建一个修改了 privacyConfig 字段的新 PromoterConfig（SDK 内部使用） */
    internal fun copyWithPrivacyConfig(newPrivacyConfig: AdPrivacyConfig?): PromoterConfig {
        // Returns a new instance and leaves this one's privacyConfig untouched; the map and
        // placement list are shared with the new instance, not copied.
        return PromoterConfig(
            platformAppIds = platformAppIds,
            placements = placements,
            appName = appName,
            debug = debug,
            themeStatus = themeStatus,
            supportMultiProcess = supportMultiProcess,
            privacyConfig = newPrivacyConfig,
        )
    }
    /**
     * PromoterConfig 的类型安全 DSL 构建器。
     *
     * 每个方法返回 Builder 自身以支持链式调用，[build] 方法在参数校验通过后返回 [PromoterConfig] 实例。
     */
    data class Builder(
        var gromoreAppId: String = "",
        var houseAppId: String = "",
        var placements: MutableList<PlacementConfig> = mutableListOf(),
        var appName: String = "",
        var debug: Boolean = false,
        var themeStatus: Int = 0,
        var supportMultiProcess: Boolean = false,
        var privacyConfig: AdPrivacyConfig? = null,
    ) {
        /** 设置 GroMore 平台 App ID */
        fun gromoreAppId(id: String) = apply { gromoreAppId = id }

        /** 设置 HOUSE 平台 App ID */
        fun houseAppId(id: String) = apply { houseAppId = id }

        /** 添加一个完整的广告位配置 */
        fun addPlacement(config: PlacementConfig) = apply { placements.add(config) }

        /** 批量添加广告位配置 */
        fun addPlacements(configs: List<PlacementConfig>) = apply {
            // Appends in the given order without removing duplicates; an empty list changes
            // nothing.
            placements.addAll(configs)
        }

        /** 设置应用名称 */
        fun appName(name: String) = apply { appName = name }

        /** 设置是否开启调试模式 */
        fun debug(d: Boolean) = apply { debug = d }

        /** 设置主题状态样式 */
        fun themeStatus(ts: Int) = apply { themeStatus = ts }

        /** 设置是否支持多进程 */
        fun supportMultiProcess(smp: Boolean) = apply { supportMultiProcess = smp }

        /** 设置广告平台隐私合规配置 */
        fun privacyConfig(pc: AdPrivacyConfig) = apply { privacyConfig = pc }

        /**
         * 构建 [PromoterConfig] 实例。
         *
         * @throws IllegalArgumentException 当 gromoreAppId 和 houseAppId 均为空时抛出
         */
        fun build(): PromoterConfig {
            // Only ids that pass the checks below go into this map, so its keys show which
            // platforms are configured.
            val appIds = mutableMapOf<PlatformSource, String>()
            // isNotBlank drops empty and whitespace-only ids, so platformAppIds only ever holds
            // usable ids; for example "  " for GroMore is treated as unset.
            if (gromoreAppId.isNotBlank()) appIds.put(PlatformSource.GROMORE, gromoreAppId)
            if (houseAppId.isNotBlank()) appIds.put(PlatformSource.HOUSE, houseAppId)
            // Throws IllegalArgumentException when both ids are blank; one platform alone is
            // enough.
            require(appIds.isNotEmpty()) {
                "PromoterConfig.Builder.build() — 至少需要配置一个平台的 appId (gromoreAppId/houseAppId)"
            }
            // placements is copied with toList(), so placements added to this Builder after
            // build() never reach the returned config.
            return PromoterConfig(
                platformAppIds = appIds,
                placements = placements.toList(),
                appName = appName,
                debug = debug,
                themeStatus = themeStatus,
                supportMultiProcess = supportMultiProcess,
                privacyConfig = privacyConfig,
            )
        }
    }
}

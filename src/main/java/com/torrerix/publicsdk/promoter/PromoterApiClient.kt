/*
 * Fetches an ad strategy from the backend and converts it into a PromoterConfig. fetchAdStrategy
 * sends a GET through SecureNetwork.getPlain; it returns null on transport failure or a non-200
 * business code, so the caller can keep its earlier state. buildPromoterConfig walks every
 * placement and works out its ad type through three fallbacks. It then picks a primary unit by
 * weighted random, builds a one-slot-per-platform fallback chain, and merges the frequency limits,
 * skipping placements that fail any step. Because the primary pick is random, two builds from the
 * same response can give different waterfalls.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.promoter.model.AdStrategyResponse
import com.torrerix.publicsdk.promoter.model.AdUnit
import com.torrerix.publicsdk.promoter.model.PlacementAdConfig
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.promoter.model.PromoterType
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import java.net.URLEncoder
import kotlin.random.Random

object PromoterApiClient {

    /**
     * Result of aggregateFrequency; fallbackUsed is true whenever any of the three placement-level
     * values was not positive, and a field stays 0 when neither the placement nor any enabled unit
     * gave a positive value.
     */
    internal data class FrequencyAggregate(
        val sessionLimit: Int,
        val dailyLimit: Int,
        val intervalSeconds: Int,
        val fallbackUsed: Boolean,
    )

    /**
     * 拉取广告策略配置
     */
    suspend fun fetchAdStrategy(
        appKey: String,
        deviceId: String = "",
        version: Int = 0,
        channel: String = "",
        deviceBrand: String = "",
    ): AdStrategyResponse? {
        /**
         * Each present parameter is appended with a leading "&", and the first one is stripped
         * afterwards; for example, a blank deviceId, version 3 and channel "a b" give
         * "version=3&channel=a+b", because URLEncoder turns spaces into "+".
         */
        val queryParams = buildString {
            if (deviceId.isNotBlank()) append("&deviceId=${URLEncoder.encode(deviceId, "UTF-8")}")
            if (version > 0) append("&version=$version")
            if (channel.isNotBlank()) append("&channel=${URLEncoder.encode(channel, "UTF-8")}")
            if (deviceBrand.isNotBlank()) append("&deviceBrand=${URLEncoder.encode(deviceBrand, "UTF-8")}")
        }.removePrefix("&")

        val url = buildString {
            // appKey goes into the path as given, without URL encoding, unlike the query values.
            append("/api/v1/app/$appKey/ad-config")
            if (queryParams.isNotEmpty()) append("?$queryParams")
        }

        SDKLogger.i(TAG) { "fetchAdStrategy — GET $url" }

        val result = SecureNetwork.getPlain<ApiResponse<AdStrategyResponse>>(
            path = url,
            headers = emptyMap(),
        )

        /**
         * Three outcomes: null for transport failure or a non-200 code, a default-constructed
         * response when data is null, otherwise the backend strategy.
         */
        return result.fold(
            onSuccess = { response ->
                if (response.code != 200) {
                    SDKLogger.w(TAG) { "fetchAdStrategy — ⚠️ business code error: ${response.code} ${response.message}. 保留上次缓存策略(若有),不覆盖当前广告状态。" }
                    null
                } else {
                    val strategy = response.data
                    // data 为空时兜底为默认策略
                    if (strategy == null) {
                        // Returning a non-null default here lets the caller treat the call as
                        // successful and rebuild from an empty strategy, instead of keeping its
                        // cache as in the non-200 branch.
                        SDKLogger.w(TAG) { "fetchAdStrategy — ⚠️ response.data is null (code=${response.code}, message=${response.message}). 后端契约异常或网关空响应,SDK 兜底为空广告策略,所有 placement 关闭。" }
                        AdStrategyResponse()
                    } else {
                        SDKLogger.i(TAG) { "fetchAdStrategy — ✅ success: adEnabled=${strategy.adEnabled}, placements=${strategy.placements.size} (${strategy.placements.keys})" }
                        strategy
                    }
                }
            },
            onFailure = { e ->
                SDKLogger.e(TAG) { "fetchAdStrategy — ❌ failed: ${e.message}" }
                null
            },
        )
    }

    /**
     * 将后端 AdStrategyResponse 转换为 PromoterConfig
     */
    fun buildPromoterConfig(
        response: AdStrategyResponse,
        appName: String = "",
        privacyConfig: AdPrivacyConfig? = null,
        debug: Boolean = false,
    ): PromoterConfig {
        SDKLogger.i(TAG) { "buildPromoterConfig — start: adEnabled=${response.adEnabled}, placements=${response.placements.size}, appName=$appName, privacy=${privacyConfig != null}, debug=$debug" }

        val builder = PromoterConfig.Builder()
        // Options are set only when they differ from the parameter defaults, so the builder's own
        // defaults stay in place otherwise.
        if (appName.isNotBlank()) builder.appName(appName)
        if (debug) builder.debug(true)
        if (privacyConfig != null) builder.privacyConfig(privacyConfig)

        // 收集各平台的 platformAppId(每个平台取第一个非空白值)
        val platformAppIds = mutableMapOf<PlatformSource, String>()
        // Scans every unit of every placement, including disabled ones; the first non-blank appId
        // seen for a platform wins, in the map's iteration order, and unknown suppliers are
        // ignored.
        for (pos in response.placements.values) {
            for (unit in pos.adUnits) {
                val platform = PlatformSource.fromName(unit.supplier) ?: continue
                if (unit.platformAppId.isNotBlank() && platform !in platformAppIds) {
                    platformAppIds[platform] = unit.platformAppId
                    SDKLogger.d(TAG) { "buildPromoterConfig — platform appId: $platform=${unit.platformAppId}" }
                }
            }
        }
        // 仅 GroMore 与 House 有对应的 appId setter
        platformAppIds.forEach { (platform, appId) ->
            when (platform) {
                // Only these two platforms are passed to the builder; appIds collected for other
                // platforms only show up in the final log count.
                PlatformSource.GROMORE -> builder.gromoreAppId(appId)
                PlatformSource.HOUSE -> builder.houseAppId(appId)
                else -> {}
            }
        }

        var placementCount = 0
        var skippedCount = 0

        for ((posKey, pos) in response.placements) {
            if (!pos.adEnabled) {
                SDKLogger.d(TAG) { "buildPromoterConfig — skip placement '$posKey': adEnabled=false" }
                skippedCount++
                continue
            }

            // 从 adUnits 中提取第一个广告单元的 adType 作为广告池类型的来源，失败时逐级回退
            val firstUnit = pos.adUnits.firstOrNull()
            // The type comes from the first unit even when it is disabled; for example, a blank
            // adType maps to null, then a placement "激励视频" gives REWARDED_VIDEO, and the posKey is
            // consulted only if both fail.
            val type = firstUnit?.adType?.let { mapAdTypeToPromoterType(it) }
                ?: firstUnit?.placement?.let { mapPlacementToType(it) }
                ?: mapPosKeyToType(posKey)

            if (type == null) {
                SDKLogger.d(TAG) { "buildPromoterConfig — skip placement '$posKey': unknown type" }
                skippedCount++
                continue
            }

            // 按 weight 降序排序，过滤禁用单元
            val sortedUnits = pos.adUnits
                .filter { it.enabled }
                .sortedByDescending { it.weight }

            // Checked before selectUnitByWeight, which relies on a non-empty list.
            if (sortedUnits.isEmpty()) {
                SDKLogger.w(TAG) { "buildPromoterConfig — skip placement '$posKey': no enabled adUnits" }
                skippedCount++
                continue
            }

            SDKLogger.d(TAG) { "buildPromoterConfig — placement '$posKey' ($type): ${sortedUnits.size} enabled units, weights=${sortedUnits.map { "${it.supplier}:${it.weight}" }}" }

            // 加权随机选主厂商
            val primaryUnit = selectUnitByWeight(sortedUnits)
            // If the randomly chosen unit has an unknown supplier, the whole placement is dropped,
            // even when other units have known suppliers.
            val primary = PlatformSource.fromName(primaryUnit.supplier)
            if (primary == null) {
                SDKLogger.w(TAG) { "buildPromoterConfig — skip placement '$posKey': unknown supplier '${primaryUnit.supplier}'" }
                skippedCount++
                continue
            }
            SDKLogger.i(TAG) { "buildPromoterConfig — 🎯 placement '$posKey': winner=${primaryUnit.supplier} (unitId=${primaryUnit.unitId}, slotId=${primaryUnit.slotId}, weight=${primaryUnit.weight})" }

            // 构建瀑布链：主厂商在前，其余按 weight 降序追加（同一平台只取一次）
            val fallbackChain = mutableListOf<PlatformSource>()
            val placementIds = mutableMapOf<PlatformSource, String>()
            val usedPlatforms = mutableSetOf<PlatformSource>()

            // The primary is recorded first, so it heads the chain and its platform is already
            // marked as used.
            fallbackChain.add(primary)
            placementIds[primary] = primaryUnit.slotId
            usedPlatforms.add(primary)

            for (unit in sortedUnits) {
                if (unit == primaryUnit) continue
                val platform = PlatformSource.fromName(unit.supplier) ?: continue
                // Set.add returns false for a platform already present, so each platform keeps the
                // slot of its highest-weight remaining unit; for example, units A:50, B:30 and
                // A:20 with B as primary give the chain [B, A], using the slot of A:50.
                if (usedPlatforms.add(platform)) {
                    fallbackChain.add(platform)
                    placementIds[platform] = unit.slotId
                    SDKLogger.d(TAG) { "buildPromoterConfig — fallback: ${unit.supplier} (slotId=${unit.slotId}, weight=${unit.weight})" }
                }
            }

            SDKLogger.i(TAG) { "buildPromoterConfig — placement '$posKey' waterfall: ${fallbackChain.map { "${it.code}(${placementIds[it]})" }}" }

            // Only enabled units feed the fallback values, matching the units used for the
            // waterfall.
            val aggregatedFrequency = aggregateFrequency(pos, sortedUnits)
            if (aggregatedFrequency.fallbackUsed) {
                SDKLogger.w(TAG) {
                    "buildPromoterConfig — ⚠️ placement '$posKey' 后端未聚合频控,SDK 兜底: " +
                        "sessionLimit=${aggregatedFrequency.sessionLimit} (min of ${sortedUnits.map { it.sessionLimit }}), " +
                        "dailyLimit=${aggregatedFrequency.dailyLimit} (min of ${sortedUnits.map { it.dailyLimit }}), " +
                        "intervalSeconds=${aggregatedFrequency.intervalSeconds} (max of ${sortedUnits.map { it.intervalSeconds }})"
                }
            } else {
                SDKLogger.d(TAG) {
                    "buildPromoterConfig — placement '$posKey' 频控使用后端聚合值: sessionLimit=${aggregatedFrequency.sessionLimit}, " +
                        "dailyLimit=${aggregatedFrequency.dailyLimit}, intervalSeconds=${aggregatedFrequency.intervalSeconds}"
                }
            }

            // adEnabled is always true here, because disabled placements were skipped earlier.
            builder.addPlacement(
                PlacementConfig(
                    placementId = posKey,
                    type = type,
                    platforms = fallbackChain.toList(),
                    platformSlots = placementIds.toMap(),
                    sessionLimit = aggregatedFrequency.sessionLimit,
                    dailyLimit = aggregatedFrequency.dailyLimit,
                    intervalSeconds = aggregatedFrequency.intervalSeconds,
                    adEnabled = pos.adEnabled,
                )
            )
            // Counts only placements actually added; this count and skippedCount together cover
            // every placement key.
            placementCount++
        }

        SDKLogger.i(TAG) { "buildPromoterConfig — done: $placementCount placements, $skippedCount skipped, ${platformAppIds.size} platforms" }
        return builder.build()
    }

    /**
     * 按 weight 加权随机选择广告单元。
     *
     * 算法：totalWeight = sum(weights); random = Random.nextInt(totalWeight); 逐个累加找区间。
     * 至多一个元素或总权重不为正时直接返回第一个。
     */
    internal fun selectUnitByWeight(units: List<AdUnit>): AdUnit {
        // A one-element list returns directly; an empty list would make first() throw
        // NoSuchElementException, which buildPromoterConfig avoids by checking for empty first.
        if (units.size <= 1) {
            SDKLogger.d(TAG) { "selectUnitByWeight — only 1 unit, picking: ${units.first().supplier} (unitId=${units.first().unitId})" }
            return units.first()
        }
        val totalWeight = units.sumOf { it.weight }
        if (totalWeight <= 0) {
            SDKLogger.d(TAG) { "selectUnitByWeight — totalWeight=0, fallback to first: ${units.first().supplier}" }
            return units.first()
        }
        // nextInt returns a value in [0, totalWeight); for weights 60, 30 and 10, a random value
        // of 75 passes 60 and falls below 90, so the second unit is chosen.
        val random = Random.nextInt(totalWeight)
        SDKLogger.d(TAG) { "selectUnitByWeight — totalWeight=$totalWeight, random=$random, units=[${units.joinToString { "${it.supplier}:w=${it.weight}" }}]" }
        var cumulative = 0
        for (unit in units) {
            cumulative += unit.weight
            if (random < cumulative) {
                SDKLogger.i(TAG) { "selectUnitByWeight — 🎯 selected: ${unit.supplier} (unitId=${unit.unitId}, weight=${unit.weight}, slotId=${unit.slotId})" }
                return unit
            }
        }
        // Reached only if no cumulative sum exceeds random, which cannot happen when every weight
        // is non-negative.
        SDKLogger.d(TAG) { "selectUnitByWeight — fallback to last: ${units.last().supplier}" }
        return units.last()
    }

    /**
     * 三项频控均由后端给出时直接使用；否则缺失项取启用单元的兜底值（次数取最小，间隔取最大）。
     */
    internal fun aggregateFrequency(
        placement: PlacementAdConfig,
        enabledUnits: List<AdUnit>,
    ): FrequencyAggregate {
        // Backend values are used as-is only when all three are positive; one zero sends every
        // missing field through the unit fallback.
        val hasBackendAggregation =
            placement.sessionLimit > 0 && placement.dailyLimit > 0 && placement.intervalSeconds > 0
        if (hasBackendAggregation) {
            return FrequencyAggregate(
                sessionLimit = placement.sessionLimit,
                dailyLimit = placement.dailyLimit,
                intervalSeconds = placement.intervalSeconds,
                fallbackUsed = false,
            )
        }

        // Non-positive unit values are dropped. For example, placement values session 0, daily 5
        // and interval 0, with unit sessions [3, 0, 2] and intervals [30, 60], give session 2,
        // daily 5, interval 60 and fallbackUsed true.
        val unitSessionLimit = enabledUnits.map { it.sessionLimit }.filter { it > 0 }
        val unitDailyLimit = enabledUnits.map { it.dailyLimit }.filter { it > 0 }
        val unitIntervalSeconds = enabledUnits.map { it.intervalSeconds }.filter { it > 0 }
        return FrequencyAggregate(
            sessionLimit = placement.sessionLimit.takeIf { it > 0 } ?: unitSessionLimit.minOrNull() ?: 0,
            dailyLimit = placement.dailyLimit.takeIf { it > 0 } ?: unitDailyLimit.minOrNull() ?: 0,
            intervalSeconds = placement.intervalSeconds.takeIf { it > 0 } ?: unitIntervalSeconds.maxOrNull() ?: 0,
            fallbackUsed = true,
        )
    }

    /**
     * posKey → PromoterType 兜底映射（忽略大小写，处理 "splash_1" 这类带后缀的 key）。
     */
    private fun mapPosKeyToType(posKey: String): PromoterType? {
        val lower = posKey.lowercase()
        // The first matching substring wins, so a key containing both "inter" and "reward" becomes
        // INTERSTITIAL.
        return when {
            lower.contains("splash") -> PromoterType.SPLASH
            lower.contains("banner") -> PromoterType.BANNER
            lower.contains("inter") -> PromoterType.INTERSTITIAL
            lower.contains("reward") -> PromoterType.REWARDED_VIDEO
            lower.contains("native") || lower.contains("feed") -> PromoterType.NATIVE
            else -> null
        }
    }

    /**
     * AdUnit.adType → PromoterType 映射（去除首尾空白，忽略大小写）。
     *
     * 当前显式分支键:
     *   - splash / 开屏
     *   - banner / 横幅
     *   - inter / interstitial / 插屏
     *   - reward / rewarded / rewarded_video / 激励 / 激励视频
     *   - native / 原生 / 信息流
     * 未知 key 返回 null,由 placement 字符串或 posKey 兜底判定。
     */
    private fun mapAdTypeToPromoterType(adType: String): PromoterType? {
        // Keys must match exactly after trimming; lowercase() has no effect on the Chinese keys.
        return when (adType.trim().lowercase()) {
            "splash", "开屏" -> PromoterType.SPLASH
            "banner", "横幅" -> PromoterType.BANNER
            "inter", "interstitial", "插屏" -> PromoterType.INTERSTITIAL
            "reward", "rewarded", "rewarded_video", "激励", "激励视频" -> PromoterType.REWARDED_VIDEO
            "native", "原生", "信息流" -> PromoterType.NATIVE
            else -> null
        }
    }

    /**
     * placement 字符串 → PromoterType 兜底映射（adType 缺失或无法识别时使用）。
     */
    private fun mapPlacementToType(placement: String): PromoterType? {
        val trimmed = placement.trim()
        // English words here are matched case-sensitively, so "banner" in lowercase does not
        // match; "全屏" is tested last, so "全屏激励" resolves to REWARDED_VIDEO.
        return when {
            trimmed.contains("开屏") -> PromoterType.SPLASH
            trimmed.contains("横幅") || trimmed.contains("Banner") -> PromoterType.BANNER
            trimmed.contains("插屏") || trimmed.contains("Inter") -> PromoterType.INTERSTITIAL
            trimmed.contains("激励") || trimmed.contains("Reward") -> PromoterType.REWARDED_VIDEO
            trimmed.contains("信息流") || trimmed.contains("原生") || trimmed.contains("Native") || trimmed.contains("Feed") -> PromoterType.NATIVE
            trimmed.contains("全屏") -> PromoterType.INTERSTITIAL
            else -> null
        }
    }

    /**
     * Log tag shared by every SDKLogger call in this object.
     */
    private const val TAG = "PromoterAPI"
}

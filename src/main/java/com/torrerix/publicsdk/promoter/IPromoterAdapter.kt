package com.torrerix.publicsdk.promoter

import android.app.Activity
import android.view.ViewGroup
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * 广告平台适配器统一接口。
 *
 * 每个广告平台实现此接口，将自身 SDK API 转换为统一的方法调用。
 */
interface IPromoterAdapter {

    /**
     * 平台标识，对应 PlatformSource 枚举。
     */
    val platform: PlatformSource

    /**
     * 检查平台依赖是否可用。
     *
     * @return true 表示依赖就绪，false 表示依赖不可用
     */
    fun verifyDependency(): Boolean = true

    // ═══════════════════════════════════════════════════════════════════
    //  初始化
    // ═══════════════════════════════════════════════════════════════════

    /**
     * 初始化平台 SDK。
     *
     * @param activity Activity
     * @param appId 平台应用 ID
     * @param appName 应用名称
     * @param debug 是否开启调试模式
     * @param themeStatus 主题状态
     * @param supportMultiProcess 是否支持多进程
     * @param privacyConfig 平台隐私配置
     * @return 平台 SDK 初始化结果
     */
    suspend fun initialize(
        activity: Activity,
        appId: String,
        appName: String = "",
        debug: Boolean = false,
        themeStatus: Int = 0,
        supportMultiProcess: Boolean = false,
        privacyConfig: AdPrivacyConfig? = null
    ): Any?

    /**
     * 是否已初始化。
     */
    fun isInitialized(): Boolean = false

    // ═══════════════════════════════════════════════════════════════════
    //  加载广告
    // ═══════════════════════════════════════════════════════════════════

    /**
     * 加载开屏广告。
     *
     * @param placementConfig 广告位配置
     * @return 加载结果
     */
    suspend fun loadSplash(placementConfig: PlacementConfig): Result<Unit>

    /**
     * 加载插屏广告。
     *
     * @param placementConfig 广告位配置
     * @return 加载结果
     */
    suspend fun loadInterstitial(placementConfig: PlacementConfig): Result<Unit>

    /**
     * 加载 Banner 横幅广告。
     *
     * @param placementConfig 广告位配置
     * @param container Banner 广告容器
     * @param callback 事件回调
     */
    suspend fun loadBanner(
        placementConfig: PlacementConfig,
        container: ViewGroup,
        callback: PromoterCallback
    ): Any?

    /**
     * 加载原生广告。
     *
     * @param placementConfig 广告位配置
     * @param container 广告容器
     * @param count 广告数量
     * @param callback 事件回调
     */
    suspend fun loadNative(
        placementConfig: PlacementConfig,
        container: ViewGroup,
        count: Int,
        callback: PromoterCallback
    ): Any?

    /**
     * 加载激励视频广告。
     *
     * @param placementConfig 广告位配置
     * @return 加载结果
     */
    suspend fun loadRewardedVideo(placementConfig: PlacementConfig): Result<Unit>

    // ═══════════════════════════════════════════════════════════════════
    //  展示广告
    // ═══════════════════════════════════════════════════════════════════

    /**
     * 展示开屏广告。
     *
     * @param activity Activity
     * @param placementConfig 广告位配置
     * @param container 广告容器
     * @param callback 事件回调
     */
    fun showSplash(
        activity: Activity,
        placementConfig: PlacementConfig,
        container: ViewGroup,
        callback: PromoterCallback
    )

    /**
     * 展示插屏广告。
     */
    fun showInterstitial(
        activity: Activity,
        placementConfig: PlacementConfig,
        callback: PromoterCallback
    )

    /**
     * 展示激励视频广告。
     */
    fun showRewardedVideo(
        activity: Activity,
        placementConfig: PlacementConfig,
        callback: PromoterCallback
    )

    // ═══════════════════════════════════════════════════════════════════
    //  生命周期
    // ═══════════════════════════════════════════════════════════════════

    /**
     * 销毁指定广告位的广告资源。
     *
     * @param placementId 广告位 ID
     */
    fun destroy(placementId: String)
}

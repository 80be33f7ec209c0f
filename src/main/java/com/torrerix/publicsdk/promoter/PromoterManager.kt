/*
 * Coordinates ad loading and display for the process. A backend strategy or a local config is
 * stored in promoterConfigRef, the GroMore adapter is registered, and ad SDK initialization starts
 * once an Activity is known. Readiness is tracked in initOutcome; listeners in readyListeners are
 * released by notifyReady when the adapter-init job completes, when init ends with no job running,
 * or on a backend failure. Each load is guarded per placement by inFlightLoads, then execute walks
 * the placement's platform list and caches the adapter that succeeded in placementCache, which the
 * show methods reuse. Frequency limits live in in-memory counters mirrored to SharedPreferences
 * and are checked before both loading and showing.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.gromore.GroMoreAdapter
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.promoter.model.AdStrategyResponse
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.util.SDKLogger
import android.app.Activity
import android.content.SharedPreferences
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Promoter 广告管理器 -- ADNM 优先级切量版本
 *
 * 使用方式:
 *   1. PromoterManager.init(config)
 *   2. PromoterManager.onActivityAvailable(activity) -- 自动启动初始化
 *   3. PromoterManager.loadSplash(placementId, callback)
 *   4. PromoterManager.showSplash(activity, placementId, container, callback)
 *
 * 注意: 仅支持 GroMore 平台 (通过 MSDK 聚合其他平台)
 *
 * ADNM 优先级切量:
 *   1. 加载时按广告位配置的平台顺序尝试 adapter, 失败则切下一个平台
 *   2. show 直接使用已加载广告的 adapter, 无需重新加载
 *   3. destroy 销毁指定广告位的广告
 */
object PromoterManager {

    private const val TAG = "Promoter"
    /**
     * Readiness state. It stays Running until the first markInitCompleteAndNotify or backend
     * failure turns it into Done. After that it changes only when launchAdapterInit or
     * initFromBackend set it back to Running.
     */
    sealed class InitOutcome {
        object Running : InitOutcome()
        data class Done(val cause: Throwable?) : InitOutcome()
    }

    /**
     * One waiting caller. It is matched for timeout removal by the identity of its two lambdas.
     * watchdogJob is its timeout coroutine, which notifyReady cancels when it drains the list.
     */
    data class ReadyListener(
        val onSuccess: () -> Unit,

        val onFailed: (Throwable) -> Unit,
        val watchdogJob: Job
    )
    /**
     * Set only by init, after the config, frequency state and adapter registration. Once true,
     * both initFromBackend and init return early, so a second configuration is ignored.
     */
    @Volatile
    internal var initialized = false
    /**
     * Backend global switch, taken from AdStrategyResponse.adEnabled. isEnabled uses it only while
     * localOverrideRef holds null.
     */
    @Volatile
    internal var serverAdEnabled = false

    /**
     * All callbacks, loads and adapter init launched here run on the main dispatcher.
     * SupervisorJob keeps one failing child from cancelling the others, and the empty handler
     * swallows uncaught exceptions instead of crashing the process.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, _ -> })

    /**
     * Null until init stores a config. setAdPrivacyConfig replaces it with a copy in one atomic
     * update.
     */
    internal val promoterConfigRef = AtomicReference<PromoterConfig?>(null)
    internal val localOverrideRef = AtomicReference<Boolean?>(null)  // null=跟后端, false=关, true=开
    /**
     * Filled only by registerAdapter, keyed by adapter.platform. execute skips any configured
     * platform that has no entry here.
     */
    internal val adapters = ConcurrentHashMap<PlatformSource, IPromoterAdapter>()

    // Cached ads for show methods: placementId -> adapter that loaded it
    internal val placementCache = ConcurrentHashMap<String, IPromoterAdapter>()

    // Impression deduplication
    internal val impressionRecorded: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // Per-placement in-flight load guard (one load in flight per placementId)
    internal val inFlightLoads: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // 本地频控存储 (SharedPreferences)
    private val frequencyPrefs: SharedPreferences by lazy(PromoterManagerFrequencyPrefs2)

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The yyyyMMdd
     * strings are only compared for equality to detect a change of calendar day.
     */
    private val dailyDateFormat = ThreadLocal.withInitial { SimpleDateFormat("yyyyMMdd", Locale.US) }

    // 内存计数器 (Map: key -> count)
    internal val dailyImpressionCounts = ConcurrentHashMap<String, Int>()
    /**
     * Reset to 0 for every configured placement in loadFrequencyState and never read back from
     * storage, so it counts only impressions of this process.
     */
    internal val sessionImpressionCounts = ConcurrentHashMap<String, Int>()
    /**
     * Wall-clock millis of the last recorded impression per placement. It is restored from storage
     * at startup and compared in canShowAd against intervalSeconds.
     */
    private val lastImpressionTimes = ConcurrentHashMap<String, Long>()

    // 保存最近的 Activity 用于自动触发初始化
    private val pendingActivityRef = AtomicReference<WeakReference<Activity>?>(null)
    // 广告 SDK 初始化任务引用:
    // - isActive: 初始化正在进行, 后续同调用 early-return
    // - 标记已启动: 一次性触发 (防并发 + 防二次触发)
    // - 完成状态看 adapterInitDone
    private val adapterInitJobRef = AtomicReference<Job?>(null)
    // 广告 SDK 是否已初始化完成 (初始化任务无异常结束后置 true)
    private val adapterInitDone = AtomicBoolean(false)

    // 初始化就绪通知
    // - initOutcome: Running 或 Done(cause); cause == null: 成功; cause != null: 失败原因
    // - readyListeners: 等待就绪的回调, 在 readyLock 下登记和取出
    internal val readyListeners = CopyOnWriteArrayList<ReadyListener>()
    @Volatile
    private var initOutcome: InitOutcome = InitOutcome.Running
    /**
     * Held while addOnReadyListener reads initOutcome and adds a listener, while notifyReady
     * drains the list, and while a watchdog removes its own entry.
     */
    internal val readyLock = Any()

    /**
     * Reflects only the config-level init. Whether the ad SDK adapters have finished initializing
     * is tracked separately in adapterInitDone.
     */
    val isInitialized: Boolean get() = initialized

    // ========== ADNM Priority Loading: 广告配置管理 ==========

    /**
     * 从 PromoterApiClient 拉取广告策略并初始化
     *
     * 流程:
     *   1. 请求广告策略 -> AdStrategyResponse
     *   2. 设置 adEnabled (server 控制全局开关)
     *   3. 转换为 PromoterConfig
     *   4. 调用 init(config) 完成初始化
     *
     * 如果请求失败, 不初始化 -- 以失败原因通知 ready 回调
     */
    suspend fun initFromBackend(
        appKey: String,
        deviceId: String,
        version: Int,
        channel: String,
        deviceBrand: String = "",
        appName: String = "",
        privacyConfig: AdPrivacyConfig? = null,
        debug: Boolean = false
    ) {
        // On this early return initOutcome is not reset, so listeners keep whatever result the
        // earlier run produced.
        if (initialized) {
            SDKLogger.w(TAG) { "SDK 已初始化, 跳过重复请求" }
            return
        }
        SDKLogger.d(TAG) { "开始从后端初始化: appKey=$appKey, appName=$appName, privacyConfig=${if (privacyConfig != null) "configured" else "null"}, debug=$debug" }
        // 重置就绪状态
        initOutcome = InitOutcome.Running
        try {
            // Suspends the caller until the strategy request ends. Anything it throws lands in the
            // catch below and is reported as a Done failure.
            val response: AdStrategyResponse? = PromoterApiClient.fetchAdStrategy(
                appKey,
                deviceId,
                version,
                channel,
                deviceBrand
            )
            if (response == null) {
                // 请求失败: 以失败原因通知 ready
                val cause = IllegalStateException("ad strategy null from backend")
                SDKLogger.w(TAG) { "广告策略请求失败, 等待启用" }
                // Done is set before notifying, so a listener registered after this point is
                // answered at once by addOnReadyListener instead of waiting for its timeout.
                initOutcome = InitOutcome.Done(cause)
                notifyReady(cause)
                return
            }

            // Stored before init so that the isEnabled check inside init already sees the backend
            // switch. With adEnabled false and no local override, init still completes, but
            // adapter init is not started and readiness resolves as success through
            // finishInitPhase.
            serverAdEnabled = response.adEnabled
            SDKLogger.i(TAG) { "广告策略: adEnabled=${response.adEnabled}, 平台数=${response.platforms.size}, 广告位数=${response.placements.size}" }

            // On this path init does its own readiness notification through finishInitPhase, so
            // nothing is notified here.
            val config = PromoterApiClient.buildPromoterConfig(response, appName, privacyConfig, debug)
            init(config)
            // init() 完成 -> 通知 ready
        } catch (e: Exception) {
            // Catches any Exception from fetching, converting or init, including a
            // CancellationException if the calling coroutine is cancelled, and reports it as the
            // failure cause.
            SDKLogger.e(TAG) { "广告策略初始化失败: ${e.message}" }
            // 失败也通知 ready, 让等待方放行 (前台 UI 不无限阻塞)
            initOutcome = InitOutcome.Done(e)
            notifyReady(e)
        }
    }

    // ========== 仅 Promoter SDK 生命周期 ==========

    /**
     * 仅初始化 Promoter SDK 自身 (中介平台/广告位/策略) -- 本地操作, 不网络
     *
     * 广告 SDK 初始化由 onActivityAvailable() 启动, 或在已保存 Activity 时由此处启动.
     */
    fun init(config: PromoterConfig) {
        if (initialized) {
            SDKLogger.w(TAG) { "SDK 已初始化, 跳过重复初始化" }
            return
        }
        SDKLogger.i(TAG) { "开始初始化 SDK: appName=${config.appName}" }

        // Step 1: 保存配置到内存
        promoterConfigRef.set(config)

        // Step 2: 加载频控状态到内存
        loadFrequencyState()

        // Step 3: 注册广告平台适配器
        registerAdapter(GroMoreAdapter())

        // Set only after config, frequency state and adapter registration. Because execute checks
        // this flag first, it never runs before those steps.
        initialized = true
        SDKLogger.i(TAG) { "SDK 初始化完成" }

        // Step 4: 如果已有 Activity (initFromBackend 异步完成时 onActivityAvailable 已触发)
        // -> 立即启动广告 SDK 初始化
        pendingActivityRef.get()?.get()?.let { activity ->
            if (isEnabled()) {
                // Covers the order where onActivityAvailable ran before the config existed and
                // returned at its config check. The saved Activity is used only if the weak
                // reference still holds it.
                SDKLogger.i(TAG) { "配置完成, 启动广告 SDK 初始化" }
                startAdapterInit(activity)
            }
        }
        // If no adapter job is active (ads disabled, no Activity yet, or a job already finished),
        // readiness resolves to success here. Otherwise the job's completion handler resolves it.
        finishInitPhase()
    }

    // ========== 就绪通知 ==========

    /**
     * 注册就绪回调: 已完成则立即回调, 否则等待初始化结束或超时
     */
    fun addOnReadyListener(
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit = {},
        timeoutMs: Long = 20000L
    ) {
        // The outcome check and the add happen under one lock. Since Done is written before
        // notifyReady takes the lock, this caller either sees Done or is in the list that
        // notifyReady drains.
        synchronized(readyLock) {
            val outcome = initOutcome
            if (outcome is InitOutcome.Done) {
                if (outcome.cause == null) {
                    SDKLogger.d(TAG) { "广告 SDK 已就绪, 立即回调" }
                    // Even when already resolved, the callback is posted to the main scope rather
                    // than run on the caller's stack.
                    scope.launch { onSuccess() }
                } else {
                    SDKLogger.d(TAG) { "广告 SDK 初始化已失败, 立即回调: $outcome" }
                    scope.launch { onFailed(outcome.cause) }
                }
                return
            }
            // Read only for the log message below.
            val job = adapterInitJobRef.get()
            // 超时仍未就绪: 移除该回调并以超时失败通知
            val watchdog = scope.launch {
                delay(timeoutMs)
                // Removal and the timeout decision share readyLock with notifyReady. If
                // notifyReady already drained this listener, removeAll returns false and no
                // timeout is reported, so the caller never receives both results.
                val timedOut = synchronized(readyLock) {
                    readyListeners.removeAll { it.onSuccess === onSuccess && it.onFailed === onFailed }
                }
                if (timedOut) {
                    onFailed(TimeoutException("ad sdk not ready after ${timeoutMs}ms"))
                }
            }
            // The add happens while readyLock is still held, so the watchdog, which needs the same
            // lock, cannot look for this entry before it exists.
            readyListeners.add(ReadyListener(onSuccess, onFailed, watchdog))
            SDKLogger.d(TAG) { "等待广告 SDK 就绪: timeoutMs=$timeoutMs, initJob=$job" }
        }
    }

    /**
     * Called at the end of init. It resolves readiness as success unless an adapter-init job is
     * still active.
     */
    internal fun finishInitPhase() {
        if (adapterInitJobRef.get()?.isActive == true) {
            SDKLogger.d(TAG) { "广告 SDK 尚未初始化完成" }
        } else {
            markInitCompleteAndNotify(null)
        }
    }

    /**
     * The first resolution wins until something sets Running again. Example: a failed adapter job
     * sets Done(cause); a later finishInitPhase then changes nothing.
     */
    private fun markInitCompleteAndNotify(cause: Throwable?) {
        if (initOutcome !is InitOutcome.Running) {
            SDKLogger.d(TAG) { "就绪状态已确定, 忽略: cause=$cause" }
            return
        }
        initOutcome = InitOutcome.Done(cause)
        notifyReady(cause)
    }

    /**
     * Takes a snapshot and clears the list under the lock, then dispatches outside it. Listeners
     * added by a callback therefore land in a fresh list and are not drained twice. With no
     * listeners, the return exits notifyReady itself.
     */
    private fun notifyReady(cause: Throwable?) {
        val listeners = synchronized(readyLock) {
            if (readyListeners.isEmpty()) return
            SDKLogger.i(TAG) { "通知就绪回调: cause=$cause" }
            val snapshot = readyListeners.toList()
            readyListeners.clear()
            snapshot
        }
        // Cancelling the watchdog stops the pending timeout. If the watchdog has already woken,
        // its removeAll finds nothing and it stays silent.
        listeners.forEach { listener ->
            listener.watchdogJob.cancel()
            scope.launch {
                if (cause == null) listener.onSuccess() else listener.onFailed(cause)
            }
        }
    }

    // ========== 广告 SDK 初始化 (由 onActivityAvailable 自动启动) ==========

    /**
     * Activity 可用时通知 SDK (启动广告 SDK 初始化)
     *
     * 何时调用: Application.registerActivityLifecycleCallbacks 或 Activity.onCreate
     *
     * 行为:
     *   - 保存 Activity (弱引用, 后续初始化可能晚于调用)
     *   - 已关闭 / 无 config -> 跳过
     *   - 已在 ADNM_Init: early-return (已有广告 SDK 在初始化)
     *   - 其他: 启动 initAdapters(activity) 初始化广告 SDK
     */
    fun onActivityAvailable(activity: Activity) {
        // Step 1: 保存 Activity (弱引用)
        pendingActivityRef.set(WeakReference(activity))

        // Step 2: 已关闭 -> 不启动
        if (!isEnabled()) {
            // The Activity is still saved above this check, so init or a later load can start
            // adapter init once ads are enabled.
            SDKLogger.d(TAG) { "SDK 已关闭, 跳过" }
            return
        }

        // Step 3: 没配置 -> 等 initFromBackend 完成后再调
        val config = promoterConfigRef.get() ?: run {
            // This is not treated as a failure. init later picks up the saved Activity if it is
            // still alive.
            SDKLogger.w(TAG) { "配置未加载, 等待初始化完成" }
            return
        }

        // Step 4: 已正在初始化 -> early-return
        if (adapterInitJobRef.get()?.isActive == true) {
            SDKLogger.d(TAG) { "广告 SDK 正在初始化, 跳过" }
            return
        }

        // Step 5: 已初始化完成 -> early-return
        if (adapterInitDone.get()) {
            // adapterInitDone becomes true only when a job finishes without a cause. A failed job
            // leaves it false and frees the slot, so a later call here retries.
            SDKLogger.d(TAG) { "广告 SDK 已初始化完成, 跳过" }
            return
        }

        // Step 6: 触发广告 SDK 初始化 (Job 记引用 = 正在初始化)
        startAdapterInit(activity)
        SDKLogger.d(TAG) { "Activity 可用: ${activity.javaClass.simpleName}, 启动广告 SDK 初始化 (${config.platformAppIds.size} 个 App)" }
    }

    /**
     * Shared entry point used by onActivityAvailable, init and execute.
     */
    private fun startAdapterInit(activity: Activity) {
        launchAdapterInit { initAdapters(activity) }
    }

    /** 启动广告 SDK 初始化任务; 已有任务占位时取消新任务 */
    internal fun launchAdapterInit(body: suspend () -> Unit) {
        initOutcome = InitOutcome.Running
        // Created lazily, so a job that loses the compareAndSet below is cancelled without ever
        // running body. A winning job is registered in the slot and given its completion handler
        // before it starts.
        val newJob = scope.launch(start = CoroutineStart.LAZY) { body() }
        // The slot accepts a job only while it is null. After success it stays occupied; it is
        // cleared only on failure in onAdapterInitFinished or by resetReadyStateForTest. Adapter
        // init therefore succeeds at most once.
        if (adapterInitJobRef.compareAndSet(null, newJob)) {
            newJob.invokeOnCompletion { cause -> onAdapterInitFinished(newJob, cause) }
            newJob.start()
            return
        }
        newJob.cancel()
    }

    /**
     * Runs from the job's completion handler. cause is non-null when the job threw or was
     * cancelled.
     */
    internal fun onAdapterInitFinished(job: Job, cause: Throwable?) {
        if (cause != null) {
            // 失败: 释放任务占位, 允许再次触发
            val released = adapterInitJobRef.compareAndSet(job, null)
            SDKLogger.w(TAG) { "广告 SDK 初始化失败: ${cause.message}, 释放占位=$released" }
        } else {
            // On success the job is kept in the slot, which also blocks any later launch.
            adapterInitDone.set(true)
        }
        // A failure becomes Done(cause), so waiting listeners get onFailed. A retry through
        // launchAdapterInit sets Running again.
        markInitCompleteAndNotify(cause)
    }

    /**
     * 初始化所有广告平台 adapter
     * 由 startAdapterInit 在后台协程中调用
     */
    internal suspend fun initAdapters(activity: Activity) {
        // With no config there is nothing to initialize. The job then completes normally and
        // counts as a success.
        val config = promoterConfigRef.get() ?: return
        SDKLogger.i(TAG) { "开始初始化广告 SDK, 共 ${config.platformAppIds.size} 个 App" }

        // Platforms without a registered adapter are skipped silently. Adapters initialize in map
        // order, and an exception from one stops the loop and fails the whole job.
        for ((platform, appId) in config.platformAppIds) {
            SDKLogger.d(TAG) { "初始化 $platform: appId=$appId" }
            adapters[platform]?.initialize(
                activity,
                appId,
                config.appName,
                config.debug,
                config.themeStatus,
                config.supportMultiProcess,
                config.privacyConfig
            )
        }
    }

    // ========== 广告开关 ==========

    fun isEnabled(): Boolean {
        // A non-null local override wins over the backend value. Example: override false disables
        // ads even when the server enables them, and null falls back to serverAdEnabled.
        val override = localOverrideRef.get()
        val enabled = override ?: serverAdEnabled
        SDKLogger.d(TAG) { "广告开关: enabled=$enabled, localOverride=$override" }
        return enabled
    }

    /**
     * Passing null hands control back to the backend switch. The change only sets the flag; it
     * neither starts nor stops adapter init.
     */
    fun setEnabled(enabled: Boolean?) {
        SDKLogger.i(TAG) { "设置本地广告开关: enabled=$enabled" }
        localOverrideRef.set(enabled)
    }

    fun isServerAdEnabled(): Boolean = serverAdEnabled

    /**
     * Both the global switch and the placement's own flag must be on. Unknown placements count as
     * disabled.
     */
    fun isPlacementEnabled(placementId: String): Boolean {
        val placement = getPlacementConfig(placementId) ?: return false
        return isEnabled() && placement.adEnabled
    }

    fun setAdPrivacyConfig(privacyConfig: AdPrivacyConfig?) {
        // A null config stays null, so this does nothing before init. updateAndGet may rerun the
        // lambda under contention, which only repeats the log.
        promoterConfigRef.updateAndGet { current ->
            if (current == null) {
                SDKLogger.w(TAG) { "配置未加载, 无法更新隐私配置" }
                null
            } else {
                SDKLogger.i(TAG) { "更新隐私配置: appName=${current.appName}, privacyConfig=$privacyConfig" }
                current.copyWithPrivacyConfig(privacyConfig)
            }
        }
    }

    // ========== 广告位查询 ==========

    fun getAllPlacements(): List<PlacementConfig> = promoterConfigRef.get()?.placements ?: emptyList()

    /**
     * Linear search. If ids repeat, the first matching entry wins.
     */
    fun getPlacementConfig(placementId: String): PlacementConfig? =
        promoterConfigRef.get()?.placements?.firstOrNull { it.placementId == placementId }

    /**
     * Same lookup as getPlacementConfig, used by loading, showing and frequency checks.
     */
    private fun findPlacement(placementId: String): PlacementConfig? =
        promoterConfigRef.get()?.placements?.firstOrNull { it.placementId == placementId }

    // ========== 广告加载 ==========

    /**
     * 加载开屏广告 -- 按优先级尝试各平台, 首个加载成功即返回
     *
     * ADNM 优先级切量:
     *   1. 按广告位配置的平台顺序遍历
     *   2. 平台失败 -> 继续下一个平台
     *   3. 第一个成功 -> 返回 (不继续尝试后面的平台)
     *
     * @param placementId 广告位 ID
     * @param callback 加载结果回调
     */
    fun loadSplash(placementId: String, callback: PromoterCallback) {
        SDKLogger.i(TAG) { "加载开屏广告: placementId=$placementId" }
        if (!isEnabled()) {
            // A disabled state is reported through onClosed with -1, -1, not through onFailed.
            // safeCallback keeps an exception from that callback from escaping.
            safeCallback("loadSplash") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) }
            return
        }
        // per-placement in-flight guard: one load in flight per placementId
        if (!markInFlight(placementId)) {
            // A duplicate request is rejected without affecting the load already running. This
            // call is not wrapped in safeCallback, so an exception thrown by the callback reaches
            // the caller.
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "already loading")
            return
        }
        scope.launch {
            try {
                // The finally releases the in-flight mark whether execute returns, a callback
                // throws or the coroutine is cancelled, so the next loadSplash for this id can
                // proceed.
                execute(
                    placementId = placementId,
                    exhaustedCallback = { platform -> callback.onFailed(placementId, platform, -1, "no platform available") },
                    disabledCallback = { safeCallback("loadSplash") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) } }
                ) { adapter, placement ->
                    PromoterManagerLoadSplash3_3(placementId, callback)(adapter, placement)
                }
            } finally {
                inFlightLoads.remove(placementId)
            }
        }
    }

    /**
     * 加载插屏广告 -- 按优先级尝试各平台, 首个加载成功即返回
     *
     * @param placementId 广告位 ID
     * @param callback 加载结果回调
     */
    fun loadInterstitial(placementId: String, callback: PromoterCallback) {
        SDKLogger.i(TAG) { "加载插屏广告: placementId=$placementId" }
        if (!isEnabled()) {
            safeCallback("loadInterstitial") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) }
            return
        }
        if (!markInFlight(placementId)) {
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "already loading")
            return
        }
        scope.launch { loadInterstitialSuspend(placementId, callback) }
    }

    /**
     * 加载激励视频广告 -- 按优先级尝试各平台, 首个加载成功即返回
     *
     * @param placementId 广告位 ID
     * @param callback 加载结果回调
     */
    fun loadRewardedVideo(placementId: String, callback: PromoterCallback) {
        SDKLogger.i(TAG) { "加载激励视频广告: placementId=$placementId" }
        if (!isEnabled()) {
            safeCallback("loadRewardedVideo") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) }
            return
        }
        if (!markInFlight(placementId)) {
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "already loading")
            return
        }
        // The fully qualified name selects the package-level loadRewardedVideo. An unqualified
        // call inside this object would resolve to the object's own method with the same
        // parameters and recurse.
        scope.launch { com.torrerix.publicsdk.promoter.loadRewardedVideo(placementId, callback) }
    }

    /**
     * 加载 Banner 广告 -- 按优先级尝试各平台, 首个加载成功即返回
     *
     * @param placementId 广告位 ID
     * @param container Banner 容器 ViewGroup
     * @param callback 加载结果回调
     */
    fun loadBanner(placementId: String, container: ViewGroup, callback: PromoterCallback) {
        // Container size is read only for logging. A container that has not been laid out yet
        // reports 0x0.
        SDKLogger.i(TAG) { "加载 Banner 广告: placementId=$placementId, containerSize=${container.width}x${container.height}" }
        if (!isEnabled()) {
            safeCallback("loadBanner") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) }
            return
        }
        if (!markInFlight(placementId)) {
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "already loading")
            return
        }
        scope.launch { loadBannerSuspend(placementId, callback, container) }
    }

    /**
     * 加载信息流 (Feed) 广告 -- 按优先级尝试各平台, 首个加载成功即返回
     *
     * @param placementId 广告位 ID
     * @param container Feed 容器 ViewGroup
     * @param count 请求广告数量 (默认 3 条)
     * @param callback 加载结果回调
     */
    fun loadNative(
        placementId: String, container: ViewGroup, count: Int = 3, callback: PromoterCallback
    ) {
        SDKLogger.i(TAG) { "加载信息流广告: placementId=$placementId, containerSize=${container.width}x${container.height}, count=$count" }
        if (!isEnabled()) {
            safeCallback("loadNative") { callback.onClosed(placementId, PlatformSource.GROMORE, -1, -1) }
            return
        }
        if (!markInFlight(placementId)) {
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "already loading")
            return
        }
        scope.launch { loadNativeBlock(placementId, callback, container, count) }
    }

    /**
     * 按广告位配置的平台顺序执行 action, 首个成功即返回;
     * 广告位不存在或已关闭 -> disabledCallback; 全部失败 -> exhaustedCallback
     */
    internal suspend fun execute(
        placementId: String,
        exhaustedCallback: (PlatformSource) -> Unit,
        disabledCallback: () -> Unit = {},
        action: suspend (IPromoterAdapter, PlacementConfig) -> Result<Unit>
    ) {
        // An uninitialized SDK is reported through disabledCallback, not exhaustedCallback, so
        // load callers receive onClosed.
        if (!initialized) {
            SDKLogger.w(TAG) { "SDK 未初始化, 跳过加载: placementId=$placementId" }
            disabledCallback()
            return
        }
        if (!isEnabled()) {
            SDKLogger.d(TAG) { "广告已关闭, 跳过加载: placementId=$placementId" }
            disabledCallback()
            return
        }
        // Frequency limits are checked before loading, so nothing is loaded for a placement that
        // could not be shown. It is reported as exhausted, with the first configured platform or
        // GROMORE. An unknown placement skips this check and is reported as disabled further down.
        if (findPlacement(placementId) != null && !canShowAd(placementId)) {
            SDKLogger.d(TAG) { "广告展示受限, 跳过加载: placementId=$placementId" }
            exhaustedCallback(findPlacement(placementId)?.platforms?.firstOrNull() ?: PlatformSource.GROMORE)
            return
        }

        // 广告 SDK 尚未初始化且未在初始化 -> 尝试用已保存的 Activity 启动
        if (!adapterInitDone.get() && adapterInitJobRef.get() == null) {
            val activity = pendingActivityRef.get()?.get()
            if (activity != null) {
                SDKLogger.w(TAG) { "广告 SDK 未初始化, 启动初始化: placementId=$placementId" }
                startAdapterInit(activity)
            } else {
                SDKLogger.w(TAG) { "广告 SDK 未初始化且无可用 Activity: placementId=$placementId" }
            }
        }

        // 初始化进行中 -> 等待完成
        adapterInitJobRef.get()?.takeIf { it.isActive }?.let { job ->
            SDKLogger.d(TAG) { "等待广告 SDK 初始化完成: placementId=$placementId" }
            // Suspends this load until the job ends, whether it succeeded or failed. join does not
            // throw on the job's failure, so loading continues and relies on each adapter's
            // isInitialized check.
            job.join()
            SDKLogger.d(TAG) { "广告 SDK 初始化结束, 继续加载: placementId=$placementId" }
        }

        // Looked up again after the wait, because setAdPrivacyConfig may have replaced the config
        // in the meantime.
        val placement = findPlacement(placementId)
        if (placement == null) {
            SDKLogger.w(TAG) { "未找到广告位: placementId=$placementId" }
            disabledCallback()
            return
        }
        if (!placement.adEnabled) {
            SDKLogger.w(TAG) { "广告位已关闭: placementId=$placementId" }
            disabledCallback()
            return
        }
        SDKLogger.d(TAG) { "开始按优先级加载: placementId=$placementId, platforms=${placement.platforms}" }

        // Platforms are tried in list order. Unregistered or uninitialized ones are skipped
        // without counting as an attempt.
        for (source in placement.platforms) {
            val adapter = adapters[source]
            if (adapter == null) {
                SDKLogger.w(TAG) { "平台未注册: placementId=$placementId, platform=$source" }
                continue
            }
            if (!adapter.isInitialized()) {
                SDKLogger.w(TAG) { "平台未初始化: placementId=$placementId, platform=$source" }
                continue
            }
            try {
                SDKLogger.i(TAG) { "尝试平台: placementId=$placementId, platform=$source, sortOrder=${placement.sortOrder}" }
                // The adapter is cached before action runs, so a show issued from inside the load
                // callback already finds it. It is removed again on a failed Result or an
                // exception.
                placementCache[placementId] = adapter
                val result = action(adapter, placement)
                // A failed Result and a thrown Exception both move on to the next platform. Only
                // success returns without calling exhaustedCallback.
                if (result.isFailure) {
                    SDKLogger.w(TAG) { "平台加载失败, 切下一个: placementId=$placementId, platform=$source, 原因=${result.exceptionOrNull()?.message}" }
                    placementCache.remove(placementId)
                    continue
                }
                SDKLogger.i(TAG) { "平台加载成功: placementId=$placementId, platform=$source" }
                return
            } catch (e: Exception) {
                SDKLogger.w(TAG) { "平台加载异常, 切下一个: placementId=$placementId, platform=$source, 原因=${e.message}" }
                placementCache.remove(placementId)
            }
        }

        // Reports the first configured platform as the failing source, or GROMORE for an empty
        // list. Example: platforms [GROMORE] with that adapter uninitialized ends here with
        // GROMORE.
        val fallback = placement.platforms.firstOrNull() ?: PlatformSource.GROMORE
        SDKLogger.e(TAG) { "所有平台加载失败: placementId=$placementId, platform=$fallback" }
        exhaustedCallback(fallback)
    }

    // ========== 展示广告 ==========

    /**
     * 展示开屏广告
     *
     * 前置条件: 必须先调用 loadSplash() 确保广告已加载
     *
     * @param activity Activity 引用
     * @param placementId 广告位 ID
     * @param container 广告容器 ViewGroup
     * @param callback 展示结果回调
     */
    fun showSplash(
        activity: Activity, placementId: String, container: ViewGroup, callback: PromoterCallback
    ) {
        SDKLogger.i(TAG) { "展示开屏广告: placementId=$placementId, containerSize=${container.width}x${container.height}, activity=${activity.javaClass.simpleName}" }

        // Showing requires a known placement and an adapter cached by a successful load. Before a
        // load exists, the source reported is the first configured platform.
        val config = findPlacement(placementId)
        if (config == null) {
            SDKLogger.w(TAG) { "未找到广告位: placementId=$placementId" }
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "placement not found")
            return
        }
        val source = config.platforms.firstOrNull() ?: PlatformSource.GROMORE

        val adapter = placementCache[placementId]
        if (adapter == null) {
            SDKLogger.w(TAG) { "广告未加载: placementId=$placementId" }
            callback.onFailed(placementId, source, -1, "Ad not loaded")
            return
        }

        // Frequency is checked again at show time, since impressions may have been recorded
        // between load and show. This path reports -2, distinct from the -1 used for a missing
        // placement or ad.
        if (!canShowAd(placementId)) {
            SDKLogger.d(TAG) { "广告展示受限: placementId=$placementId" }
            callback.onFailed(placementId, adapter.platform, -2, "frequency limit reached")
            return
        }

        SDKLogger.d(TAG) { "广告已加载, 展示中: platform=${adapter.platform}, sortOrder=${config.sortOrder}" }
        // The adapter stays in placementCache after showing. In this object, only destroy or a
        // failed load removes it.
        adapter.showSplash(activity, config, container, wrapShowCallback(placementId, "splash", callback))
    }

    /**
     * 展示插屏广告
     *
     * 前置条件: 必须先调用 loadInterstitial() 确保广告已加载
     *
     * @param activity Activity 引用
     * @param placementId 广告位 ID
     * @param callback 展示结果回调
     */
    fun showInterstitial(activity: Activity, placementId: String, callback: PromoterCallback) {
        SDKLogger.i(TAG) { "展示插屏广告: placementId=$placementId, activity=${activity.javaClass.simpleName}" }

        // Same order of checks as showSplash (placement, cached adapter, then frequency), but
        // without a container.
        val config = findPlacement(placementId)
        if (config == null) {
            SDKLogger.w(TAG) { "未找到广告位: placementId=$placementId" }
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "placement not found")
            return
        }
        val source = config.platforms.firstOrNull() ?: PlatformSource.GROMORE

        val adapter = placementCache[placementId]
        if (adapter == null) {
            SDKLogger.w(TAG) { "广告未加载: placementId=$placementId" }
            callback.onFailed(placementId, source, -1, "Ad not loaded")
            return
        }

        if (!canShowAd(placementId)) {
            SDKLogger.d(TAG) { "广告展示受限: placementId=$placementId" }
            callback.onFailed(placementId, adapter.platform, -2, "frequency limit reached")
            return
        }

        SDKLogger.d(TAG) { "广告已加载, 展示中: platform=${adapter.platform}, sortOrder=${config.sortOrder}" }
        adapter.showInterstitial(activity, config, wrapShowCallback(placementId, "interstitial", callback))
    }

    /**
     * 展示激励视频广告
     *
     * 前置条件: 必须先调用 loadRewardedVideo() 确保广告已加载
     *
     * @param activity Activity 引用
     * @param placementId 广告位 ID
     * @param callback 展示结果回调
     */
    fun showRewardedVideo(activity: Activity, placementId: String, callback: PromoterCallback) {
        SDKLogger.i(TAG) { "展示激励视频广告: placementId=$placementId, activity=${activity.javaClass.simpleName}" }

        // Same order of checks as showSplash (placement, cached adapter, then frequency), but
        // without a container.
        val config = findPlacement(placementId)
        if (config == null) {
            SDKLogger.w(TAG) { "未找到广告位: placementId=$placementId" }
            callback.onFailed(placementId, PlatformSource.GROMORE, -1, "placement not found")
            return
        }
        val source = config.platforms.firstOrNull() ?: PlatformSource.GROMORE

        val adapter = placementCache[placementId]
        if (adapter == null) {
            SDKLogger.w(TAG) { "广告未加载: placementId=$placementId" }
            callback.onFailed(placementId, source, -1, "Ad not loaded")
            return
        }

        if (!canShowAd(placementId)) {
            SDKLogger.d(TAG) { "广告展示受限: placementId=$placementId" }
            callback.onFailed(placementId, adapter.platform, -2, "frequency limit reached")
            return
        }

        SDKLogger.d(TAG) { "广告已加载, 展示中: platform=${adapter.platform}, sortOrder=${config.sortOrder}" }
        adapter.showRewardedVideo(activity, config, wrapShowCallback(placementId, "rewarded_video", callback))
    }

    /** 包装展示回调: 展示时记录一次曝光, 其余转发给原回调 */
    internal fun wrapShowCallback(placementId: String, adType: String, original: PromoterCallback): PromoterCallback =
        ShowCallbackWrapper(adType, original)

    /**
     * Clears the cached adapter and the impression mark, so the next show needs a new load and the
     * next recordImpression counts again. The in-flight mark and the frequency counters are left
     * as they are.
     */
    fun destroy(placementId: String) {
        SDKLogger.d(TAG) { "销毁广告: placementId=$placementId" }
        placementCache[placementId]?.destroy(placementId)
        placementCache.remove(placementId)
        impressionRecorded.remove(placementId)
    }

    // ========== 频控管理 ==========

    fun canShow(placementId: String): Boolean = canShowAd(placementId)

    /**
     * Returns the raw in-memory count. It can still hold the previous day's value until canShowAd
     * or recordImpression runs rolloverIfNeeded.
     */
    fun getDailyImpressionCount(placementId: String): Int = dailyImpressionCounts[placementId] ?: 0

    fun getSessionImpressionCount(placementId: String): Int = sessionImpressionCounts[placementId] ?: 0

    /** 距上次展示的秒数; 从未展示返回 Long.MAX_VALUE */
    fun getSecondsSinceLastImpression(placementId: String): Long {
        // Integer division truncates. Example: an impression 90500 ms ago gives 90.
        val lastTime = lastImpressionTimes[placementId] ?: return Long.MAX_VALUE
        return (System.currentTimeMillis() - lastTime) / 1000
    }

    /**
     * 检查广告是否可以展示 (基于内存计数)
     */
    private fun canShowAd(placementId: String): Boolean {
        // Unknown placements are never showable. A limit applies only when it is greater than 0,
        // and the checks run as daily, session, then interval, returning false at the first limit
        // reached.
        val placement = findPlacement(placementId)
        if (placement == null) {
            SDKLogger.w(TAG) { "未找到 placement: placementId=$placementId" }
            return false
        }

        // 跨天检测
        rolloverIfNeeded()

        // 每日限制
        if (placement.dailyLimit > 0) {
            // Example: dailyLimit 3 blocks once the count reaches 3; a count of 2 passes.
            val count = dailyImpressionCounts[placementId] ?: 0
            if (count >= placement.dailyLimit) {
                SDKLogger.d(TAG) { "达到每日限制: placementId=$placementId, 已展示=$count, 上限=${placement.dailyLimit}" }
                return false
            }
        }

        // 会话限制
        if (placement.sessionLimit > 0) {
            val count = sessionImpressionCounts[placementId] ?: 0
            if (count >= placement.sessionLimit) {
                SDKLogger.d(TAG) { "达到会话限制: placementId=$placementId, 已展示=$count, 上限=${placement.sessionLimit}" }
                return false
            }
        }

        // 间隔检查
        if (placement.intervalSeconds > 0) {
            // With no recorded impression, 0 is used, so elapsed equals the whole epoch in seconds
            // and the check passes. Example: intervalSeconds 30 with the last show 12 s ago blocks
            // until 30 s have passed.
            val lastTime = lastImpressionTimes[placementId] ?: 0L
            val elapsed = (System.currentTimeMillis() - lastTime) / 1000
            if (elapsed < placement.intervalSeconds) {
                SDKLogger.d(TAG) { "距上次展示间隔不足: placementId=$placementId, 已过${elapsed}秒, 需要${placement.intervalSeconds}秒" }
                return false
            }
        }

        SDKLogger.d(TAG) {
            // 仅列出有限制的维度
            val hasLimits = placement.sessionLimit > 0 || placement.dailyLimit > 0 || placement.intervalSeconds > 0
            if (!hasLimits) {
                "无频控限制: placementId=$placementId"
            } else {
                val parts = mutableListOf<String>()
                if (placement.sessionLimit > 0) parts.add("会话=${sessionImpressionCounts[placementId] ?: 0}/${placement.sessionLimit}")
                if (placement.dailyLimit > 0) parts.add("今日=${dailyImpressionCounts[placementId] ?: 0}/${placement.dailyLimit}")
                if (placement.intervalSeconds > 0) {
                    val lastTime = lastImpressionTimes[placementId] ?: 0L
                    val elapsed = (System.currentTimeMillis() - lastTime) / 1000
                    parts.add("间隔=${elapsed}s/${placement.intervalSeconds}s")
                }
                "频控检查通过: placementId=$placementId, ${parts.joinToString(", ")}"
            }
        }

        return true
    }

    /** 启动时从本地恢复频控计数; 每次调用视为新会话 */
    private fun loadFrequencyState() {
        // Runs inside init after the config is stored, so the placements are visible. Each call
        // increments the stored session id.
        val today = dailyDateFormat.get().format(Date())
        val storedDate = frequencyPrefs.getString("freq_daily_date", "")
        val sessionId = frequencyPrefs.getInt("freq_session_id", 0) + 1
        val sameDay = storedDate == today
        val isNewDay = !sameDay
        // Today's date is written here, so rolloverIfNeeded will not zero the counts restored on
        // the same day. On a new day, memory starts at 0 while the old disk value stays until the
        // next persist.
        frequencyPrefs.edit().putInt("freq_session_id", sessionId).putString("freq_daily_date", today).apply()
        promoterConfigRef.get()?.placements?.forEach { placement ->
            val placementId = placement.placementId
            // Daily counts are restored only when the stored date is today. Otherwise they start
            // from 0; a stored last-impression time is always restored (none stored keeps no entry).
            dailyImpressionCounts[placementId] = if (sameDay) frequencyPrefs.getInt("freq_daily_$placementId", 0) else 0
            // Session counts always start at 0. The freq_session values written by
            // persistFrequencyState are not read back here.
            sessionImpressionCounts[placementId] = 0
            if (frequencyPrefs.contains("freq_last_$placementId")) lastImpressionTimes[placementId] = frequencyPrefs.getLong("freq_last_$placementId", 0L)
        }
        val isNewSession = true
        SDKLogger.i(TAG) { "频控状态已加载: today=$today, sessionId=$sessionId, isNewDay=$isNewDay, isNewSession=$isNewSession" }
    }

    /** 跨天时清零每日计数并更新日期 */
    private fun rolloverIfNeeded() {
        // Called on every canShowAd and recordImpression. Only placements already present in
        // dailyImpressionCounts are zeroed, both in memory and on disk.
        val today = dailyDateFormat.get().format(Date())
        val storedDate = frequencyPrefs.getString("freq_daily_date", "")
        if (storedDate != today) {
            dailyImpressionCounts.keys.toList().forEach { key ->
                dailyImpressionCounts[key] = 0
                frequencyPrefs.edit().putInt("freq_daily_$key", 0).apply()
            }
            // With apply(), the in-memory preferences update immediately while the disk write
            // happens later. The next call therefore already sees today and does not reset again.
            frequencyPrefs.edit().putString("freq_daily_date", today).apply()
            SDKLogger.i(TAG) { "跨天重置每日计数: $storedDate -> $today" }
        }
    }

    /**
     * Called from recordImpression after the counters change, so the stored values mirror memory
     * for that placement in a single apply().
     */
    private fun persistFrequencyState(placementId: String) {
        frequencyPrefs.edit()
            .putInt("freq_daily_$placementId", dailyImpressionCounts[placementId] ?: 0)
            .putInt("freq_session_$placementId", sessionImpressionCounts[placementId] ?: 0)
            .putLong("freq_last_$placementId", lastImpressionTimes[placementId] ?: 0L)
            .apply()
    }

    /** 标记某 placement 广告为 inFlight; 返回 false 表示重复请求 (拒绝) */
    private fun markInFlight(placementId: String): Boolean {
        // add on the concurrent key set is atomic. When two threads race on the same id, exactly
        // one gets true.
        val added = inFlightLoads.add(placementId)
        if (!added) SDKLogger.w(TAG) { "重复请求拒绝: placementId=$placementId (同一广告位正在加载)" }
        return added
    }


    /** 记录展示 -- 纯内存递增 + 落盘 (持久化给进程重启用) */
    internal fun recordImpression(placementId: String) {
        // Counts at most one impression per placementId until destroy(placementId) or a new
        // successful load clears the mark, so repeated onShown calls for one loaded ad count once.
        if (!impressionRecorded.add(placementId)) {
            SDKLogger.d(TAG) { "展示去重: placementId=$placementId (已记录)" }
            return
        }

        // 跨天检测
        rolloverIfNeeded()

        // 更新内存计数
        val now = System.currentTimeMillis()
        // Rollover runs before this increment, so the first impression of a new day counts as 1.
        // merge inserts 1 for a missing key or adds 1 atomically and returns the new total; e.g. 2
        // becomes 3.
        val dailyCount = dailyImpressionCounts.merge(placementId, 1) { a, b -> a + b } ?: 1
        val sessionCount = sessionImpressionCounts.merge(placementId, 1) { a, b -> a + b } ?: 1
        lastImpressionTimes[placementId] = now

        // 持久化
        persistFrequencyState(placementId)

        SDKLogger.i(TAG) { "展示已记录: placementId=$placementId, 今日=$dailyCount, 本次会话=$sessionCount" }
    }



    /** 注册一个适配器 (依赖校验通过才注册) */
    private fun registerAdapter(adapter: IPromoterAdapter) {
        // An exception from verifyDependency is logged and the adapter stays unregistered, so init
        // continues and later loads skip that platform.
        try {
            if (adapter.verifyDependency()) {
                adapters[adapter.platform] = adapter
                SDKLogger.d(TAG) { "适配器注册成功: platform=${adapter.platform}" }
            } else {
                SDKLogger.d(TAG) { "适配器跳过 (依赖未就绪): platform=${adapter.platform}" }
            }
        } catch (e: Exception) {

            SDKLogger.w(TAG) { "适配器依赖校验失败: platform=${adapter.platform}, 原因=${e.message}" }
        }
    }

    /** 执行外部回调, 吞掉并记录其异常 */
    internal inline fun safeCallback(label: String, block: () -> Unit) {
        // Catches every Throwable, errors included. Because the function is inline, a return
        // inside block would return from the enclosing caller.
        try {
            block()
        } catch (e: Throwable) {
            SDKLogger.e(TAG) { "safeCallback($label) 执行失败: ${e.message}" }
        }
    }

    // ========== 测试辅助 ==========

    internal fun adapterInitDoneForTest(): Boolean = adapterInitDone.get()

    internal fun adapterInitJobActiveForTest(): Boolean = adapterInitJobRef.get()?.isActive == true

    /**
     * True before any launch or after a failed job, meaning a new launchAdapterInit can take the
     * slot.
     */
    internal fun adapterInitSlotFreeForTest(): Boolean = adapterInitJobRef.get() == null

    internal fun initOutcomeKindForTest(): String = when (initOutcome) {
        is InitOutcome.Running -> "Running"
        is InitOutcome.Done -> "Done"
    }

    /**
     * Trims both strings before comparing. rolloverIfNeeded compares the untrimmed values.
     */
    internal fun isDailyRolloverNeeded(storedDate: String, today: String): Boolean =
        storedDate.trim() != today.trim()

    /**
     * Same transition as markInitCompleteAndNotify, without the log line.
     */
    internal fun markInitCompleteAndNotifyForTest(cause: Throwable? = null) {
        if (initOutcome !is InitOutcome.Running) return
        initOutcome = InitOutcome.Done(cause)
        notifyReady(cause)
    }

    /**
     * Cancels pending watchdogs under the lock, so none of them reports a timeout after the reset.
     * It also cancels any adapter job and clears the done flag, so launchAdapterInit can take the
     * slot again.
     */
    internal fun resetReadyStateForTest() {
        synchronized(readyLock) {
            initOutcome = InitOutcome.Running
            for (listener in readyListeners) {
                listener.watchdogJob.cancel()
            }
            readyListeners.clear()
        }
        adapterInitJobRef.getAndSet(null)?.cancel()
        adapterInitDone.set(false)
    }

}

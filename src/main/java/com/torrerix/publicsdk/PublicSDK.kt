/*
 * Two-stage startup facade for the SDK: init does the work that is allowed before privacy consent,
 * and phase2Init sets up the business modules once consent exists or privacy is turned off. The
 * two stages share the volatile phase1Done, phase2Done and released flags and the settingsInternal
 * snapshot, and both are @Synchronized on the object, so init, release and any consent trigger run
 * one at a time. Phase 2 can be started from init itself, from either showPrivacyIfNeeded
 * overload, or from the ConsentStore listener that init registers. Its guards make every trigger
 * after the first a no-op. release undoes the registrations and clears the flags so init can run
 * again.
 */
package com.torrerix.publicsdk

import android.app.Activity
import android.app.Application

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.auth.UserSession
import com.torrerix.publicsdk.behavior.BehaviorReporter
import com.torrerix.publicsdk.config.ConfigKeys
import com.torrerix.publicsdk.config.RemoteConfig
import com.torrerix.publicsdk.config.RuntimeConfig
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.ModuleHub
import com.torrerix.publicsdk.core.ProcessUtils
import com.torrerix.publicsdk.core.SDKLifecycle
import com.torrerix.publicsdk.crash.CrashReporter
import com.torrerix.publicsdk.events.EventTracker
import com.torrerix.publicsdk.feedback.FeedbackSubmitter
import com.torrerix.publicsdk.fingerprint.DeviceFingerprinter
import com.torrerix.publicsdk.moderation.ModerationManager
import com.torrerix.publicsdk.nativebridge.NativeBridge
import com.torrerix.publicsdk.oaid.OAIDSupplier
import com.torrerix.publicsdk.pay.PayManager
import com.torrerix.publicsdk.privacy.ConsentStore
import com.torrerix.publicsdk.privacy.PrivacyManager
import com.torrerix.publicsdk.promoter.PromoterManager
import com.torrerix.publicsdk.push.PushChannel
import com.torrerix.publicsdk.reporter.EventReporter
import com.torrerix.publicsdk.reporter.EventUploader
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.updater.UpdateChecker
import com.torrerix.publicsdk.updater.UpdatePrompt
import com.torrerix.publicsdk.user.CheckinManager
import com.torrerix.publicsdk.user.VipStatusClient
import com.torrerix.publicsdk.util.ChannelReader
import com.torrerix.publicsdk.util.SDKLogger
import com.torrerix.publicsdk.util.TamperDetector
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 公开 SDK 统一入口。
 *
 * ### 两阶段协议
 *
 * - **Phase 1**（[init]）：保存 settings、初始化 ContextProvider、解析 baseUrl / 渠道 / 友盟 AppKey、
 *   UMConfigure.preInit、ConsentStore 监听、SDKLifecycle 监听、PrivacyManager 初始化。
 * - **Phase 2**（[phase2Init]）：按 modules 开关装配各业务模块。调用点（满足任一即触发，幂等）：
 *   1. [init] 发现用户已同意（或 privacyEnabled=false）→ 立即触发；
 *   2. [showPrivacyIfNeeded] 在同意路径被调；
 *   3. [ConsentStore] 监听到同意。
 */
object PublicSDK {

    /**
     * A SupervisorJob keeps one failed background task from cancelling the others. The handler
     * logs ordinary failures and rethrows cancellations instead of logging them.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, t ->
            if (t is CancellationException) throw t
            SDKLogger.e("PublicSDK") { "scope 异常: ${t.message}" }
        },
    )

    @Volatile private var phase1Done: Boolean = false
    @Volatile private var phase2Done: Boolean = false
    @Volatile private var released: Boolean = false
    @Volatile private var applicationRef: Application? = null

    /**
     * This holds the listener that init registers, so release can remove that exact instance from
     * ConsentStore.
     */
    @Volatile private var consentListenerRef: ConsentStore.Listener? = null

    // ───── Phase 1 之后可用字段 ─────
    internal lateinit var settingsInternal: SDKSettings private set
    /**
     * This keeps the "unknown" default until init resolves a channel. After release it keeps its
     * last value, but the channel getter refuses to return it while phase1Done is false.
     */
    @Volatile internal var resolvedChannel: String = "unknown"

    @Volatile
    var currentMode: SDKMode = SDKMode.MONETIZE
        internal set

    /**
     * Phase 1 初始化。重复调用幂等；非主进程直接返回；release 之后可重新初始化。
     * settings.baseUrl 为空时尝试从 native 层读取。
     */
    @Synchronized
    fun init(application: Application, settings: SDKSettings) {
        // After a full release both stage flags are already false, so these guards only stop
        // repeat calls while the SDK is live.
        if (phase2Done) return
        if (phase1Done) return

        // Clearing released here makes isReleased report false once a new init starts.
        if (released) {
            SDKLogger.w("PublicSDK") { "init() 检测到已 release 状态，清空 flag 准备重初始化" }
            released = false
            phase1Done = false
            phase2Done = false
        }

        // Returning before phase1Done is set means that, in a non-main process, phase2Init always
        // bails out and the settings and channel getters throw.
        if (!ProcessUtils.isMainProcess(application)) {
            SDKLogger.w("PublicSDK") { "init() 非主进程调用，跳过 SDKContext 初始化" }
            return
        }

        settingsInternal = settings
        SDKLogger.globalLevel = settings.logLevel
        ContextProvider.init(application)
        applicationRef = application

        // An explicit non-blank baseUrl wins. Otherwise the URL is read through JNI, but only if
        // the library reported loaded. A link error marks the bridge unloaded so later callers
        // skip it. The result can still be an empty string.
        val resolvedBaseUrl: String = settings.baseUrl.takeIf { it.isNotBlank() } ?: run {
            var fromNative = ""
            if (NativeBridge.loaded) {
                try {
                    fromNative = NativeBridge.nativeBaseUrl()
                } catch (linkError: UnsatisfiedLinkError) {
                    NativeBridge.loaded = false
                    SDKLogger.w("Native") { "JNI boundary degraded" }
                }
            }
            fromNative
        }
        // settingsInternal is replaced with a copy only when the URL came from JNI. With neither
        // source, the URL stays blank and SecureNetwork is not initialized below.
        if (settings.baseUrl.isNotBlank()) {
            SDKLogger.d("PublicSDK") { "[etid SdkBaseUrl] source=explicit url=${settings.baseUrl}" }
        } else if (resolvedBaseUrl.isNotBlank()) {
            SDKLogger.i("PublicSDK") { "[etid SdkBaseUrl] source=jni url=$resolvedBaseUrl" }
            settingsInternal = settings.copy(baseUrl = resolvedBaseUrl)
        } else {
            SDKLogger.w("PublicSDK") { "[etid SdkBaseUrl] source=missing (SdkRemoteConfigNotInitialized)" }
        }

        if (settingsInternal.baseUrl.isNotBlank()) {
            SecureNetwork.init(settingsInternal.baseUrl, settings.logLevel)
            SDKLogger.i("PublicSDK", PublicSDKAsyncSecureNetworkInitialized(settingsInternal))
        }

        // The explicit settings.channel is handed to ChannelReader. The log's buildApiPrecedence
        // is true only when the caller supplied a non-blank channel.
        val snapshot = ChannelReader.resolveWithManifest(settings.channel)
        resolvedChannel = snapshot.channel
        SDKLogger.i("PublicSDK") { "[etid ChannelResolve] channel=${resolvedChannel} buildApiPrecedence=${!settings.channel.isNullOrBlank()}" }

        // An explicit key wins, otherwise the manifest snapshot's key is used. For example,
        // umengAppKey=null with a snapshot key "k1" copies "k1" into settingsInternal, while an
        // explicit "k0" leaves settings untouched.
        val resolvedUmengKey: String? = settings.umengAppKey.takeIf { !it.isNullOrBlank() }
            ?: snapshot.umengAppKey
        if (settings.umengAppKey.isNullOrBlank() && !resolvedUmengKey.isNullOrBlank()) {
            SDKLogger.i("PublicSDK") { "[etid UmengAppKeyApiValue] source=ChannelReader" }
            settingsInternal = settingsInternal.copy(umengAppKey = resolvedUmengKey)
        }

        // Failures in preInit are caught and logged so that the rest of Phase 1 still runs.
        if (settingsInternal.umengEnabled) {
            runCatching {
                UMConfigure.preInit(application, settingsInternal.umengAppKey, resolvedChannel)
                SDKLogger.i("PublicSDK") { "UMConfigure.preInit 完成" }
            }.onFailure { t ->
                SDKLogger.w("PublicSDK") { "UMConfigure.preInit 失败: ${t.message}" }
            }
        } else {
            SDKLogger.w("PublicSDK") { "umengEnabled=false，跳过 UMConfigure.preInit" }
        }

        // A consent callback that arrives before phase1Done is set is ignored by phase2Init. The
        // accepted-state check at the end of init covers that window.
        val consentListener = ConsentStore.Listener { accepted, _, _ ->
            if (accepted) phase2Init()
        }
        ConsentStore.addListener(consentListener)
        consentListenerRef = consentListener

        // After this, every resumed Activity is passed to PromoterActivityBridge, and the same
        // lifecycle events go to UpdatePrompt.
        SDKLifecycle.register(application, settingsInternal.umengEnabled)
        SDKLifecycle.addListener(PromoterActivityBridge)
        SDKLifecycle.addListener(UpdatePrompt)
        PrivacyManager.init(settingsInternal.appId, settingsInternal.baseUrl, settings.privacyDialogStyle)
        OAIDSupplier.init()

        // This must be set before the trigger below, because phase2Init refuses to run while
        // phase1Done is false.
        phase1Done = true
        SDKLogger.i("PublicSDK") { "Phase 1 初始化完成" }

        // Phase 2 waits only when privacy handling is enabled and consent has not yet been given.
        // In every other case it starts immediately, on the caller's thread.
        if (settings.modules.privacyEnabled && !PrivacyManager.isAccepted()) {
            SDKLogger.i("PublicSDK") { "检测到未同意隐私政策，等待 showPrivacyIfNeeded 触发 phase2Init" }
        } else {
            SDKLogger.i("PublicSDK") { "检测到已同意隐私政策（或 privacyEnabled=false），立即触发 phase2Init" }
            phase2Init()
        }
    }
    /**
     * This runs init on Dispatchers.Default. Its exceptions reach the scope handler and are only
     * logged, so callers can learn the outcome only by polling isInitialized.
     */
    fun initAsync(application: Application, settings: SDKSettings) {
        scope.launch {
            init(application, settings)
        }
    }

    /**
     * This reads the lateinit settingsInternal, so it throws if init has never stored settings. On
     * acceptance it starts Phase 2 before it reports the result.
     */
    fun showPrivacyIfNeeded(activity: Activity, onResult: (accepted: Boolean) -> Unit) {
        PrivacyManager.showIfNeeded(activity, settingsInternal.appName) { accepted ->
            if (accepted) {
                phase2Init()
            }
            onResult(accepted)
        }
    }

    /**
     * This overload lets the caller draw its own dialog. The callback passed to onShowDialog
     * re-reads the stored consent rather than trusting the dialog, and reports whatever
     * PrivacyManager then holds.
     */
    fun showPrivacyIfNeeded(
        activity: Activity,
        onShowDialog: (onAllAgree: () -> Unit) -> Unit,
        onResult: (accepted: Boolean) -> Unit,
    ) {
        val accepted = PrivacyManager.isAccepted()
        if (accepted) {
            if (!phase2Done) phase2Init()
            onResult(true)
        } else {
            onShowDialog {
                val nowAccepted = PrivacyManager.isAccepted()
                if (nowAccepted) phase2Init()
                onResult(nowAccepted)
            }
        }
    }

    /**
     * MONETIZE hands PromoterManager a null enable flag and REVIEW hands it an explicit false.
     * This method does not change currentMode.
     */
    internal fun applyMode(mode: SDKMode) {
        when (mode) {
            SDKMode.MONETIZE -> {
                EventReporter.setModeMonetize()
                PromoterManager.setEnabled(null)
            }
            SDKMode.REVIEW -> {
                EventReporter.setModeReview()
                PromoterManager.setEnabled(false)
            }
        }
    }

    /**
     * Synchronization plus the phase2Done guard make concurrent triggers (the consent listener,
     * dialog callbacks, init) set up the modules exactly once.
     */
    @Synchronized
    internal fun phase2Init() {
        if (phase2Done) return
        if (!phase1Done) {
            SDKLogger.w("PublicSDK") { "phase2Init() 在 phase1 之前被调用，已忽略" }
            return
        }

        // The cast throws ClassCastException if ContextProvider.context is not an Application.
        val application = if (ProcessUtils.isMainProcess(ContextProvider.context)) {
            ContextProvider.context as Application
        } else {
            SDKLogger.w("PublicSDK") { "phase2Init() 非主进程调用，已忽略" }
            return
        }
        SDKLogger.i("PublicSDK") { "Phase 2 初始化开始" }

        if (settingsInternal.modules.loginEnabled) {
            AuthManager.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  AuthManager 装配完成 appId=${settingsInternal.appId}" }
        } else {
            SDKLogger.d("PublicSDK") { "  AuthManager 装配跳过（loginEnabled=false）" }
        }
        // AuthManager is registered in ModuleHub even when loginEnabled is false, so lookups find
        // it uninitialized rather than missing.
        ModuleHub.register(AuthManager::class.java, AuthManager)

        // Business keys come first and SDK-internal keys are appended after them. For example,
        // runtimeConfigEnabled=true with keys [a,b] and configEnabled=false passes [a,b].
        // RuntimeConfig.init is called even when both lists are empty.
        val sdkInternalRuntimeKeys = if (settingsInternal.modules.configEnabled) {
            ConfigKeys.SDK_INTERNAL_RUNTIME_KEYS
        } else {
            emptyList()
        }
        val businessRuntimeKeys = if (settingsInternal.modules.runtimeConfigEnabled) {
            settingsInternal.runtimeConfigKeys
        } else {
            emptyList()
        }
        RuntimeConfig.init(
            settingsInternal.appId,
            (businessRuntimeKeys + sdkInternalRuntimeKeys),
        )
        SDKLogger.d("PublicSDK") {
            "  RuntimeConfig enabled=${settingsInternal.modules.runtimeConfigEnabled || settingsInternal.modules.configEnabled} baseUrl=${settingsInternal.baseUrl} businessKeysCount=${businessRuntimeKeys.size} sdkInternalKeysCount=${sdkInternalRuntimeKeys.size} sdkInternalKeysLeader=${sdkInternalRuntimeKeys.isNotEmpty()}"
        }

        if (settingsInternal.modules.updaterEnabled) {
            UpdateChecker.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  UpdateChecker 装配完成 appId=${settingsInternal.appId}" }
        }

        if (settingsInternal.modules.feedbackEnabled) {
            FeedbackSubmitter.init(settingsInternal.appId, settingsInternal.versionCode, resolvedChannel)
            SDKLogger.d("PublicSDK") { "  FeedbackSubmitter 装配完成" }
        }

        if (settingsInternal.modules.eventTrackerEnabled) {
            EventTracker.init(settingsInternal.appId, settingsInternal.appVersion, resolvedChannel)
            SDKLogger.d("PublicSDK") { "  EventTracker 装配完成 appId=${settingsInternal.appId}" }
        }

        if (settingsInternal.modules.checkinEnabled) {
            CheckinManager.init(settingsInternal.appId, settingsInternal.versionCode, resolvedChannel)
            SDKLogger.d("PublicSDK") { "  CheckinManager 装配完成" }
        }

        if (settingsInternal.modules.vipStatusEnabled) {
            VipStatusClient.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  VipStatusClient 装配完成" }
        }

        if (settingsInternal.modules.payEnabled) {
            PayManager.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  PayManager 装配完成" }
        } else {
            SDKLogger.d("PublicSDK") { "  PayManager 装配跳过（payEnabled=false）" }
        }

        if (settingsInternal.modules.behaviorEnabled) {
            BehaviorReporter.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  BehaviorReporter 装配完成" }
        }

        if (settingsInternal.modules.moderationEnabled) {
            ModerationManager.init(settingsInternal.appId)
            SDKLogger.d("PublicSDK") { "  ModerationManager 装配完成" }
        } else {
            SDKLogger.d("PublicSDK") { "  ModerationManager 装配跳过（moderationEnabled=false）" }
        }

        // Push needs both the module switch and the push settings' own enabled flag.
        if (settingsInternal.modules.pushEnabled && settingsInternal.push.enabled) {
            PushChannel.init(settingsInternal.push)
            SDKLogger.d("PublicSDK") { "  PushChannel 装配完成" }
        }

        // Only the already-cached OAID is used here, and it may be null. The debug log replaces
        // any value with a redaction marker.
        val oaidValue = OAIDSupplier.cached()
        SDKLogger.d("PublicSDK") { "  OAIDSupplier 缓存=${oaidValue?.let { "<redacted>" } ?: "null"}" }
        AuthManager.setDeviceId(oaidValue)
        SDKLogger.d("PublicSDK", PublicSDKPhase2CachedDeviceId(oaidValue))

        // This is set before the background jobs launch, so triggers that arrive later return at
        // the guard instead of setting up the modules again.
        phase2Done = true
        SDKLogger.i("PublicSDK") { "Phase 2 初始化完成" }
        SDKLogger.i("PublicSDK", PublicSDKPhase2Complete)

        // This runs on the SDK scope, so release's cancelChildren also cancels this job.
        scope.launch { phase2Async(application, settingsInternal) }

        // Warm-up waits on ProcessUtils.deferIfProcessCreate and then runs
        // DeviceFingerprinter.warmUp. Any throwable is swallowed and logged at debug level, so
        // Phase 2 is never failed by this step.
        scope.launch {
            @Suppress("TooGenericExceptionCaught")
            try {
                ProcessUtils.deferIfProcessCreate()
                DeviceFingerprinter.warmUp(application)
            } catch (t: Throwable) {
                SDKLogger.d("PublicSDK") { "指纹 / OAID 缓存预热失败（已兜底）: ${t.message}" }
            }
        }
    }

    /**
     * These accessors return the singleton modules no matter what state the SDK is in. A module
     * whose switch was off during Phase 2 is returned without having been initialized.
     */
    val reporter: EventReporter get() = EventReporter

    val auth: AuthManager get() = AuthManager

    val promoter: PromoterManager get() = PromoterManager

    val feedback: FeedbackSubmitter get() = FeedbackSubmitter

    val updater: UpdateChecker get() = UpdateChecker

    val crash: CrashReporter get() = CrashReporter

    val config: RemoteConfig get() = RemoteConfig

    internal val runtimeConfig: RuntimeConfig get() = RuntimeConfig

    internal val tamper: TamperDetector get() = TamperDetector

    val eventTracker: EventTracker get() = EventTracker

    val checkin: CheckinManager get() = CheckinManager

    val vip: VipStatusClient get() = VipStatusClient

    val pay: PayManager get() = PayManager

    val behavior: BehaviorReporter get() = BehaviorReporter

    val moderation: ModerationManager get() = ModerationManager

    fun isPhase2Ready(): Boolean = phase2Done

    val isPrivacyAccepted: Boolean get() = PrivacyManager.isAccepted()

    /**
     * SDK 是否已初始化。`init(...)` 走完 phase 1 后此标志为 true；release() 之后为 false。
     */
    val isInitialized: Boolean
        get() = phase1Done

    /**
     * 返回当前实际生效的 channel 字符串。仅 init() 之后才能调用。
     *
     * @throws IllegalStateException 未调用 init()
     */
    val channel: String
        get() {
            // This throws until Phase 1 completes, and again after release.
            if (!phase1Done) throw IllegalStateException("SDK not initialized")
            return resolvedChannel
        }

    /**
     * 返回已初始化的 SDKSettings 实例。
     *
     * @throws IllegalStateException 调用方尚未完成 init（phase1Done=false）
     */
    val settings: SDKSettings
        get() {
            if (!phase1Done) throw IllegalStateException("SDK not initialized")
            return settingsInternal
        }

    fun isReleased(): Boolean = released

    /**
     * 停止 scope、取消各模块协程、反注册监听并清空初始化状态。重复调用幂等；
     * 之后可再次调用 [init] 重新初始化。
     */
    @Synchronized
    fun release() {
        // Every teardown step below is wrapped in runCatching, so one failing step does not stop
        // the ones after it.
        if (released) {
            SDKLogger.d("PublicSDK") { "release() 已调用，跳过（幂等）" }
            return
        }
        SDKLogger.i("PublicSDK") { "release() 开始，停止 scope / flush / unregister listener" }

        // Only the children are cancelled, not the SupervisorJob itself, so the same scope can
        // launch work again after a later init.
        runCatching { scope.coroutineContext.cancelChildren() }
            .onFailure { SDKLogger.w("PublicSDK") { "Job.cancel 失败: ${it.message}" } }

        runCatching { EventUploader.cancelScope() }
            .onFailure { SDKLogger.w("PublicSDK") { "EventUploader.cancelScope 失败: ${it.message}" } }

        runCatching { BehaviorReporter.cancelScope() }
            .onFailure { SDKLogger.w("PublicSDK") { "BehaviorReporter.cancelScope 失败: ${it.message}" } }

        runCatching { SDKLifecycle.unregisterAll(applicationRef) }
            .onFailure { SDKLogger.w("PublicSDK") { "SDKLifecycle 全反注册失败: ${it.message}" } }

        // The stored reference is cleared even when removal fails.
        runCatching { consentListenerRef?.let { ConsentStore.removeListener(it) } }
            .onFailure { SDKLogger.w("PublicSDK") { "ConsentStore.Listener 反注册失败: ${it.message}" } }
            .also { consentListenerRef = null }

        runCatching { CrashReporter.unregisterLocalHandler() }
            .onFailure { SDKLogger.w("PublicSDK") { "CrashReporter.unregisterLocalHandler 失败: ${it.message}" } }

        // settingsInternal is not cleared here, so umengEnabled and showPrivacyIfNeeded still read
        // the old settings after release.
        phase1Done = false
        phase2Done = false
        applicationRef = null
        released = true

        SDKLogger.i("PublicSDK") { "release() 完成" }
    }

    val vipStatus
        get() = VipStatusClient.vipStatusFlow

    val loginState
        get() = UserSession.loginState

    val currentAccount
        get() = UserSession.currentAccount

    /**
     * This exposes the StateFlow so callers can observe changes. deviceToken below returns only
     * the current value.
     */
    val deviceTokenFlow: StateFlow<String?>
        get() = PushChannel.deviceToken

    val deviceToken: String?
        get() = PushChannel.deviceToken.value

    /** 页面恢复时把当前 Activity 交给 PromoterManager。 */
    object PromoterActivityBridge : SDKLifecycle.LifecycleListener {
        /**
         * Each resume hands the new foreground Activity to PromoterManager.
         */
        override fun onActivityResumed(activity: Activity) {
            PromoterManager.onActivityAvailable(activity)
        }
    }

    suspend fun getOaid(): String? = OAIDSupplier.get()
    /**
     * This returns null when the fingerprinter yields a value that is not a String.
     */
    suspend fun getFingerprint(): String? = DeviceFingerprinter.get() as? String


    /**
     * The behavior event is reported under AuthManager.deviceId, which phase2Init sets from the
     * cached OAID.
     */
    fun markTutorialSkipped() {
        BehaviorReporter.report(
            AuthManager.deviceId,
            "app_first_launch_no_tutorial",
        )
    }

    /**
     * This reads the lateinit settingsInternal directly. Before the first init it throws
     * UninitializedPropertyAccessException, not the IllegalStateException that the settings getter
     * throws.
     */
    val umengEnabled: Boolean
        get() = settingsInternal.umengEnabled

    /**
     * When ChannelReader already has cached metadata, only that cache is consulted. A missing or
     * blank UMENG_CHANNEL there yields null with no PackageManager fallback. PackageManager is
     * read only when the cache is null, and any error there is logged and turned into null.
     */
    internal fun readUmengChannelFromManifest(application: Application): String? {
        val cached = ChannelReader.cachedMetaData
        return cached?.getString("UMENG_CHANNEL")?.takeIf { it.isNotBlank() }
            ?: if (cached != null) null else {
            runCatching {
                @Suppress("DEPRECATION")
                val ai = application.packageManager.getApplicationInfo(
                    application.packageName,
                    android.content.pm.PackageManager.GET_META_DATA,
                )
                ai.metaData?.getString("UMENG_CHANNEL")?.takeIf { it.isNotBlank() }
            }.onFailure {
                SDKLogger.d("PublicSDK") { "读 meta-data UMENG_CHANNEL 异常: ${it.message}" }
            }.getOrNull()
        }
    }
}

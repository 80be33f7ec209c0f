/*
 * Bridges the GroMore mediation ad SDK to IPromoterAdapter, calling it mostly through reflection
 * and receiving its events through java.lang.reflect.Proxy listeners. verifyDependency resolves
 * and caches the SDK classes. initialize must then finish on the main thread, because every load
 * method checks the initialized flag first. Each load builds an AdSlot with buildAdSlot, creates a
 * TTAdNative with createAdNative, and suspends until a proxied listener fires or a timeout passes.
 * It stores the ad in a per-placement ConcurrentHashMap. The splash, interstitial and rewarded
 * show methods take their entry out of that map, and destroy clears every map for a placement.
 * AtomicBoolean flags keep late or repeated SDK callbacks from reporting a second load result or a
 * second close.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.SDKLifecycle
import com.torrerix.publicsdk.promoter.IPromoterAdapter
import com.torrerix.publicsdk.promoter.PromoterCallback
import com.torrerix.publicsdk.promoter.model.AdPrivacyConfig
import com.torrerix.publicsdk.promoter.model.PlacementConfig
import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.reporter.EventReporter
import com.torrerix.publicsdk.util.SDKLogger
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * GroMore Adapter — 穿山甲聚合广告。
 *
 * 所有 SDK 调用均通过反射完成，SDK API 调用点使用 `// SDK-API:` 标记。
 */
class GroMoreAdapter : IPromoterAdapter {

    /**
     * All values are milliseconds. EXPRESS_LOAD_TIMEOUT_MS bounds native and banner loads.
     * FULLSCREEN_LOAD_TIMEOUT_MS bounds interstitial and rewarded loads. SPLASH_LOAD_TIMEOUT_MS
     * bounds the coroutine's wait for a splash. SPLASH_TIMEOUT_MS is an Int passed as the int
     * argument of loadSplashAd; at 4000 it is below the 6000 ms outer wait.
     */
    private companion object {
        const val EXPRESS_LOAD_TIMEOUT_MS = 8_000L
        const val FULLSCREEN_CACHE_WAIT_MS = 1_500L
        const val FULLSCREEN_LOAD_TIMEOUT_MS = 10_000L
        const val SPLASH_LOAD_TIMEOUT_MS = 6_000L
        const val SPLASH_TIMEOUT_MS = 4_000
    }

    /**
     * platform tags every PromoterCallback event and supplies platform.code for revenue reports.
     * It is also the key looked up in placementConfig.platformSlots to get the SDK code id.
     */
    override val platform = PlatformSource.GROMORE

    // ================================================================
    // 动态反射类引用
    // ================================================================

    private var sdkClass: Class<*>? = null
    /**
     * These Class references stay null until verifyDependency resolves them. initialize
     * dereferences adConfigBuilderClass and callbackClass with !! after calling verifyDependency.
     * buildAdSlot returns null when adSlotBuilderClass is still null.
     */
    private var adConfigClass: Class<*>? = null
    private var adConfigBuilderClass: Class<*>? = null
    private var callbackClass: Class<*>? = null
    private var adNativeClass: Class<*>? = null
    /**
     * Used as the AdSlot parameter type in the getMethod lookup of every load call
     * (loadNativeExpressAd, loadBannerExpressAd, loadFullScreenVideoAd, loadSplashAd,
     * loadRewardVideoAd).
     */
    internal var adSlotClass: Class<*>? = null // SDK-API: AdSlot
    private var adSlotBuilderClass: Class<*>? = null // SDK-API: AdSlot.Builder
    private var mediationAdSlotClass: Class<*>? = null // SDK-API: MediationAdSlot
    private var mediationAdSlotBuilderClass: Class<*>? = null
    private var mediationConstantClass: Class<*>? = null // SDK-API: MediationConstant
    /**
     * Optional: when TTAdLoadType is absent this stays null without failing verifyDependency, and
     * buildAdSlot then skips setAdLoadType.
     */
    private var adLoadTypeClass: Class<*>? = null // SDK-API: TTAdLoadType (nullable)
    /**
     * Holds the TTAdLoadType constant whose toString equals LOAD, ignoring case, or null.
     * buildAdSlot calls setAdLoadType only when both this and adLoadTypeClass are non-null.
     */
    private var adLoadTypeLoadEnum: Any? = null
    @Volatile private var debug: Boolean = false

    // ================================================================
    // 生命周期
    // ================================================================

    private val initStarted = AtomicBoolean(false)
    /**
     * initStarted lets only one caller run SDK init, while initialized is what the load methods
     * and isInitialized check. A failed initialize resets both flags so a later call can retry. A
     * second caller that loses the initStarted race returns at once without waiting, possibly
     * while initialized is still false.
     */
    private val initialized = AtomicBoolean(false)

    // 生命周期桥接只注册一次
    @Volatile private var lifecycleBridgeRegistered: Boolean = false

    // ================================================================
    // 广告缓存
    // ================================================================

    data class SplashAdEntry(
        val ad: Any,
        val callbackRef: AtomicReference<PromoterCallback?>,
        val closed: AtomicBoolean = AtomicBoolean(false),
    )
    /**
     * Each value is an AtomicReference so showSplash can remove it and take the entry with
     * getAndSet(null) exactly once. In SplashAdEntry, callbackRef stays null until showSplash sets
     * it, so SDK events that arrive earlier are dropped. closed is shared by the SDK close, the
     * close button and scheduleForceClose so onClosed fires once.
     */
    internal val splashAdCache = ConcurrentHashMap<String, AtomicReference<SplashAdEntry?>>()

    /**
     * Used for both interstitial and rewarded loads. loadObj comes from the ...AdLoad callback and
     * cachedObj from the ...Cached callback, falling back to loadObj when that callback passes
     * null. The show methods prefer cachedObj and set adShown.
     */
    data class FullscreenHolder(
        var loadObj: Any? = null,
        var cachedObj: Any? = null,
        var adShown: Boolean = false,
    )
    /**
     * One holder per placement id. A second load for the same placement overwrites the entry. A
     * failed load removes only its own holder through remove(key, value), so a newer holder is not
     * evicted.
     */
    private val fullscreenCache = ConcurrentHashMap<String, FullscreenHolder>()
    private val rewardCache = ConcurrentHashMap<String, FullscreenHolder>()

    /**
     * The container is kept with the ad so destroy can clear the views before destroying the ad.
     */
    data class BannerHolder(val container: ViewGroup, val adObj: Any)
    internal val bannerCache = ConcurrentHashMap<String, BannerHolder>()
    data class NativeHolder(val container: ViewGroup, val adList: List<Any>)
    /**
     * Besides destroy, nativeLifecycleBridge reads this map to forward pause and resume to every
     * ad of every cached native holder.
     */
    internal val nativeCache = ConcurrentHashMap<String, NativeHolder>()

    // ================================================================
    // Mediation 生命周期桥接
    // ================================================================

    /** 页面 pause/resume 时转发给各原生广告的 MediationManager。 */
    private val nativeLifecycleBridge = object : SDKLifecycle.LifecycleListener {
        /**
         * Both callbacks walk every placement in nativeCache, not only ads inside the paused or
         * resumed activity. Banner ads in bannerCache are not forwarded.
         */
        override fun onActivityPaused(activity: Activity) {
            nativeCache.values.forEach { holder ->
                holder.adList.forEach { ad -> invokeNativeManagerLifecycle(ad, "onPause") }
            }
        }
        override fun onActivityResumed(activity: Activity) {
            nativeCache.values.forEach { holder ->
                holder.adList.forEach { ad -> invokeNativeManagerLifecycle(ad, "onResume") }
            }
        }
    }

    // ================================================================
    // 1. verifyDependency / 2. initialize
    // ================================================================

    override fun verifyDependency(): Boolean {
        // Once sdkClass is set, later calls return true without resolving again. On the first call
        // the required classes are resolved in order, and a ClassNotFoundException on any of them
        // returns false. Only ClassNotFoundException is caught here.
        if (sdkClass != null) return true
        return try {
            // SDK-API: also grab mediation-specific classes so they're cached
            sdkClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk")
            adConfigClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig")
            adConfigBuilderClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig\$Builder")
            callbackClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk\$Callback")
            adNativeClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative")
            adSlotClass = Class.forName("com.bytedance.sdk.openadsdk.AdSlot")
            adSlotBuilderClass = Class.forName("com.bytedance.sdk.openadsdk.AdSlot\$Builder")
            mediationAdSlotClass = Class.forName("com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot")
            mediationAdSlotBuilderClass = Class.forName("com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot\$Builder")

            // SDK-API: safe — class not found → null
            mediationConstantClass = try {
                Class.forName("com.bytedance.sdk.openadsdk.mediation.MediationConstant")
            } catch (_: ClassNotFoundException) { null }

            // TTAdLoadType is optional; its absence leaves both adLoadTypeClass and
            // adLoadTypeLoadEnum null.
            adLoadTypeClass = try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdLoadType")
            } catch (_: ClassNotFoundException) { null }

            // Scans values() and compares toString ignoring case instead of calling valueOf, so a
            // difference in case still matches. If no constant prints as LOAD, or any reflection
            // step fails, the result is null.
            adLoadTypeLoadEnum = adLoadTypeClass?.let { cls ->
                runCatching {
                    val values = cls.getMethod("values")
                    (values.invoke(null) as? Array<*>)?.firstOrNull {
                        it?.toString()?.equals("LOAD", ignoreCase = true) == true
                    }
                }.getOrNull()
            }

            SDKLogger.i("Adapter") { "GroMore mediation-sdk detected — classes resolved, TTAdLoadType=${adLoadTypeClass != null}" }

            // The bridge is registered here, after the classes resolve, even if initialize later
            // fails. The flag keeps repeat registrations of nativeLifecycleBridge from adding it
            // twice.
            if (!lifecycleBridgeRegistered) {
                SDKLifecycle.addListener(nativeLifecycleBridge)
                lifecycleBridgeRegistered = true
            }
            true
        } catch (_: ClassNotFoundException) {
            SDKLogger.d("Adapter") { "GroMore classes missing" }
            false
        }
    }

    /**
     * Steps run in a fixed order: record debug, return if already initialized, move to the main
     * thread, check dependencies, claim initStarted, then build TTAdConfig, call TTAdSdk.init and
     * suspend until start reports. Any error after initStarted is claimed resets both flags and is
     * rethrown to the caller.
     */
    override suspend fun initialize(activity: Activity, appId: String, appName: String, debug: Boolean, themeStatus: Int, supportMultiProcess: Boolean, privacyConfig: AdPrivacyConfig?) {
        this.debug = debug
        if (initialized.get()) return
        // SDK 入口需在主线程调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters initialize on the main dispatcher, so the init and start calls below run
            // on the main thread. The outer call returns only after the inner one has finished or
            // thrown.
            withContext(Dispatchers.Main.immediate) {
                initialize(activity, appId, appName, debug, themeStatus, supportMultiProcess, privacyConfig)
            }
            return
        }
        // The dependency check runs before initStarted is claimed, so a missing SDK leaves the
        // flag clear. In that case the method only logs and does not throw.
        if (!verifyDependency()) {
            SDKLogger.e("Adapter") { "dependency missing" }
            return
        }
        if (!initStarted.compareAndSet(false, true)) {
            SDKLogger.d("Adapter") { "init already started" }
            return
        }
        try {
            // checkTTFileProvider only logs; a missing provider does not stop initialization.
            checkTTFileProvider(activity)
            val sdk = sdkClass!!
            val builderCls = adConfigBuilderClass!!
            val cbCls = callbackClass!!

            // 幂等短路
            val alreadyInit = try {
                // isInitSuccess is tried first, and isSdkReady only when isInitSuccess does not
                // exist. Any other error, or a non-Boolean result, counts as not initialized. A
                // true answer means the SDK was already started, so the adapter marks itself
                // initialized without calling init again.
                sdk.getMethod("isInitSuccess").invoke(null) as? Boolean ?: false
            } catch (_: NoSuchMethodException) {
                try {
                    sdk.getMethod("isSdkReady").invoke(null) as? Boolean ?: false
                } catch (_: NoSuchMethodException) {
                    false
                } catch (e: Throwable) {
                    SDKLogger.d("Adapter") { "isSdkReady failed: ${e.message}" }
                    false
                }
            } catch (e: Throwable) {
                SDKLogger.d("Adapter") { "isInitSuccess failed: ${e.message}" }
                false
            }
            if (alreadyInit) {
                SDKLogger.i("Adapter") { "already initialized" }
                initialized.set(true)
                return
            }

            // SDK-API: AdConfig
            val builder = builderCls.getConstructor().newInstance()
            // Each setter goes through invokeIfExists, so a setter missing from the bundled SDK is
            // skipped with a debug log instead of failing init. appName is set only when
            // non-blank, and debug only when true.
            invokeIfExists(builderCls, builder, "appId", appId)
            if (appName.isNotBlank()) {
                invokeIfExists(builderCls, builder, "appName", appName)
            }
            if (debug) invokeIfExists(builderCls, builder, "debug", true)
            invokeIfExists(builderCls, builder, "themeStatus", themeStatus)
            // SDK-API: mediation 开关
            invokeIfExists(builderCls, builder, "useMediation", true)
            invokeIfExists(builderCls, builder, "supportMultiProcess", supportMultiProcess)

            // SDK-API: customController — GroMore 合规控制器
            if (privacyConfig != null) {
                // The controller is passed through the TTCustomController overload. A failure is
                // logged and init continues without it.
                runCatching { builderCls.getMethod("customController", TTCustomController::class.java).invoke(builder, GroMorePrivacyController(privacyConfig)) }
                    .onFailure { SDKLogger.w("Adapter") { "customController failed: ${it.message}" } }
            } else {
                SDKLogger.w("Adapter") { "privacyConfig missing" }
            }

            val adConfig = builderCls.getMethod("build").invoke(builder)

            // SDK-API: init
            val initOk = sdk.getMethod("init", Context::class.java, adConfigClass)
                .invoke(null, activity.applicationContext, adConfig) as? Boolean ?: false
            // A false or non-Boolean result from init throws. The outer catch then resets both
            // flags and rethrows.
            if (!initOk) {
                throw IllegalStateException("GroMore TTAdSdk.init returned false")
            }

            // SDK-API: start (async callback)
            val started = suspendCancellableCoroutine<Boolean> { cont ->
                val onceStarted = AtomicBoolean(false)
                // The proxy implements TTAdSdk.Callback. onceStarted lets the first of success,
                // fail or a thrown start call decide the result, and cont.isActive avoids resuming
                // a cancelled continuation. Arguments 0 and 1 of fail are logged as code and
                // message.
                val proxy = Proxy.newProxyInstance(cbCls.classLoader, arrayOf(cbCls)) { _, method, args ->
                    when (method.name) {
                        "success" -> if (onceStarted.compareAndSet(false, true) && cont.isActive) cont.resume(true)
                        "fail" -> {
                            SDKLogger.w("Adapter") { "GroMore start fail code=${args?.getOrNull(0)} msg=${args?.getOrNull(1)}" }
                            if (onceStarted.compareAndSet(false, true) && cont.isActive) cont.resume(false)
                        }
                    }
                    // The value returned for every proxied call, including methods the when above
                    // does not handle.
                    proxyDefault(method)
                }
                // If start throws, including an InvocationTargetException that wraps an error from
                // the SDK, the continuation resumes with that failure. The suspend call then
                // throws into the outer catch.
                try {
                    sdk.getMethod("start", cbCls).invoke(null, proxy)
                } catch (e: Throwable) {
                    if (onceStarted.compareAndSet(false, true) && cont.isActive)
                        cont.resumeWith(Result.failure(e))
                }
            }
            // A fail callback resumes with false, which becomes an exception here, so the outer
            // catch resets the flags.
            if (!started) throw RuntimeException("GroMore start returned false")
            // SDK-API: isSdkReady 轮询 (50ms × 20次)
            confirmSdkReady(sdk)

            // Only logs whether the mediation map is open; a disabled map does not fail
            // initialization.
            verifyMediationEnabled(sdk)

            initialized.set(true)
            SDKLogger.i("Adapter") { "initialized $appId $appName" }
        } catch (e: Throwable) {
            initialized.set(false)
            initStarted.set(false)
            SDKLogger.e("Adapter") { "initialize failed: ${e.message}" }
            throw e
        }
    }

    override fun isInitialized(): Boolean = initialized.get()

    // ================================================================
    // 3. loadNative
    // 时序: slot build → createAdNative → loadNativeExpressAd → onNativeExpressAdLoad 返回 list
    //       → 各 ad.render() → onRenderSuccess 加入 container → 回调 onLoaded
    // ================================================================

    override suspend fun loadNative(
        placementConfig: PlacementConfig,
        container: ViewGroup,
        count: Int,
        callback: PromoterCallback,
    ) {
        // Reports code -1 and returns while initialize has not completed. A missing slot id for
        // this platform reports -3, as in loadBanner.
        if (!initialized.get()) {
            callback.onFailed(placementConfig.placementId, platform, -1, "not initialized")
            return
        }
        try {
            val codeId = placementConfig.platformSlots[platform] ?: run {
                callback.onFailed(placementConfig.placementId, platform, -3, "platformSlots[$platform] missing")
                return
            }
            // Only the width comes from the container. Height is passed as 0 so the SDK chooses
            // it. A container not yet laid out falls back to 320 dp.
            val expressWidthDp = bannerDimensionDp(container, true)
            // buildAdSlot returns null on any reflection failure or when the mediation slot cannot
            // be built. It passes count to setAdCount only when count is 1 to 3.
            val adSlot = buildAdSlot(
                codeId = codeId,
                forNative = true,
                nativeWidthDp = expressWidthDp,
                adCount = count,
            ) ?: run {
                callback.onFailed(placementConfig.placementId, platform, -1, "build AdSlot failed")
                return
            }
            val listenerCls = TTAdNative.NativeExpressAdListener::class.java
            val adNative = createAdNative()
            // ads collects the loaded objects. done is shared by the listener and the timeout
            // check below, so at most one of error, load result or timeout is reported as the load
            // outcome.
            val ads = mutableListOf<Any>()
            val done = AtomicBoolean(false)
            // withTimeoutOrNull returns null after 8000 ms. The listener resumes with true for
            // both error and success, so terminal != true here can only mean the timeout.
            val terminal = withTimeoutOrNull(EXPRESS_LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val placementId = placementConfig.placementId
                    val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                        when (method.name) {
                            "onError" -> if (done.compareAndSet(false, true)) {
                                // probeAdLoadInfo runs before the failure is reported, so the ADN
                                // load details for this code id are logged.
                                probeAdLoadInfo(placementId, codeId)
                                callback.onFailed(
                                    placementId, platform,
                                    args?.getOrNull(0) as? Int ?: -1,
                                    args?.getOrNull(1) as? String ?: "native load error",
                                )
                                if (cont.isActive) cont.resume(true)
                            }
                            "onNativeExpressAdLoad" -> if (done.compareAndSet(false, true)) {
                                (args?.getOrNull(0) as? List<*>)?.filterNotNullTo(ads)
                                // An empty or null list counts as a failure. Otherwise the holder
                                // is cached before rendering, so destroy and the lifecycle bridge
                                // can reach the ads while renders are still pending.
                                if (ads.isEmpty()) {
                                    callback.onFailed(placementId, platform, -1, "native ad list empty")
                                } else {
                                    nativeCache[placementId] = NativeHolder(container, ads)
                                    // One flag is shared across the whole batch, so only the first
                                    // render outcome is reported, however many ads arrive.
                                    val renderReported = AtomicBoolean(false)
                                    // Every ad renders into the same container with closeOnDismiss
                                    // false, so no dislike callback is attached and revenue is
                                    // tagged "native".
                                    ads.forEach { ad -> renderExpressAd(ad, placementId, container, callback, false, renderReported) }
                                }
                                // Resumes as soon as rendering has started. onLoaded comes later
                                // from the render listener, possibly after loadNative has
                                // returned.
                                if (cont.isActive) cont.resume(true)
                            }
                        }
                        proxyDefault(method)
                    }
                    // SDK-API: loadNativeExpressAd
                    adNative.javaClass.getMethod("loadNativeExpressAd", adSlotClass, listenerCls)
                        .invoke(adNative, adSlot, listener)
                }
            }
            // After a timeout, a late SDK callback finds done already set and is ignored. If a
            // callback won first, this compareAndSet fails and nothing more is reported.
            if (terminal != true && done.compareAndSet(false, true)) {
                callback.onFailed(placementConfig.placementId, platform, -1, "native load timeout (${EXPRESS_LOAD_TIMEOUT_MS}ms)")
            }
        } catch (e: Throwable) {
            // Exceptions from createAdNative or the reflective load call land here without setting
            // done.
            callback.onFailed(placementConfig.placementId, platform, -1, e.message ?: "load error")
        }
    }

    // ================================================================
    // 4. loadBanner
    // 时序: 同 native，单 callback
    // ================================================================

    override suspend fun loadBanner(placementConfig: PlacementConfig, container: ViewGroup, callback: PromoterCallback) {
        if (!initialized.get()) {
            callback.onFailed(placementConfig.placementId, platform, -1, "not initialized")
            return
        }
        try {
            val codeId = placementConfig.platformSlots[platform] ?: run {
                callback.onFailed(placementConfig.placementId, platform, -3, "platformSlots[$platform] missing")
                return
            }
            val w = bannerDimensionDp(container, true)
            // Width and height fall back independently. Example: a container 1080 px wide and 0 px
            // high at density 3.0 gives a 360 by 50 dp slot.
            val h = bannerDimensionDp(container, false)
            val adSlot = buildAdSlot(codeId = codeId, forBanner = true, bannerWidthDp = w, bannerHeightDp = h)
                ?: run {
                    callback.onFailed(placementConfig.placementId, platform, -1, "build AdSlot failed")
                    return
                }
            val adNative = createAdNative()
            // The listener type found here decides the load method below. BannerExpressAdListener
            // is preferred; otherwise NativeExpressAdListener is used with loadNativeExpressAd.
            val listenerCls = tryFindBannerListenerClass() ?: run {
                callback.onFailed(placementConfig.placementId, platform, -1, "banner listener unavailable")
                return
            }
            val done = AtomicBoolean(false)
            val terminal = withTimeoutOrNull(EXPRESS_LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val placementId = placementConfig.placementId
                    // Any callback whose name ends in ExpressAdLoad counts as the load result, so
                    // the same proxy works with either listener interface. Only the first non-null
                    // ad in the list is used; the rest are ignored.
                    val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                        if (method.name == "onError" && done.compareAndSet(false, true)) {
                            probeAdLoadInfo(placementId, codeId)
                            callback.onFailed(
                                placementId, platform,
                                args?.getOrNull(0) as? Int ?: -1,
                                args?.getOrNull(1) as? String ?: "banner load error",
                            )
                            if (cont.isActive) cont.resume(true)
                        } else if (method.name.endsWith("ExpressAdLoad") && done.compareAndSet(false, true)) {
                            val ad = (args?.getOrNull(0) as? List<*>)?.firstOrNull { it != null }
                            if (ad == null) {
                                callback.onFailed(placementId, platform, -1, "banner ad list empty")
                            } else {
                                // The ad is cached before rendering. It is rendered with
                                // closeOnDismiss true, which attaches the dislike callback and
                                // tags revenue "banner". A fresh render flag is enough because
                                // only one ad is rendered.
                                bannerCache[placementId] = BannerHolder(container, ad)
                                renderExpressAd(ad, placementId, container, callback, true, AtomicBoolean(false))
                            }
                            if (cont.isActive) cont.resume(true)
                        }
                        proxyDefault(method)
                    }
                    // The method name follows the resolved listener class, so the signature passed
                    // to getMethod matches the listener type.
                    val loadMethod = if (listenerCls.name.contains("Banner")) "loadBannerExpressAd" else "loadNativeExpressAd"
                    adNative.javaClass.getMethod(loadMethod, adSlotClass, listenerCls)
                        .invoke(adNative, adSlot, listener)
                }
            }
            if (terminal != true && done.compareAndSet(false, true)) {
                callback.onFailed(placementConfig.placementId, platform, -1, "banner load timeout (${EXPRESS_LOAD_TIMEOUT_MS}ms)")
            }
        } catch (e: Throwable) {
            callback.onFailed(placementConfig.placementId, platform, -1, e.message ?: "load error")
        }
    }

    // ================================================================
    // 5. loadInterstitial
    // 时序: loadFullScreenVideoAd → onFullScreenVideoAdLoad / onFullScreenVideoCached；
    //       超时后已有广告对象仍视为成功
    // ================================================================

    override suspend fun loadInterstitial(placementConfig: PlacementConfig): Result<Unit> {
        if (!initialized.get()) return Result.failure(IllegalStateException("GroMore not initialized"))
        return try {
            val codeId = placementConfig.platformSlots[platform]
                ?: return Result.failure(IllegalStateException("platformSlots[$platform] missing"))
            val w = screenWidthPx(); val h = screenHeightPx()
            val adSlot = buildAdSlot(codeId = codeId, forFullscreen = true, screenWidthPx = w, screenHeightPx = h)
                ?: return Result.failure(RuntimeException("build AdSlot failed"))
            val listenerCls = TTAdNative.FullScreenVideoAdListener::class.java
            val adNative = createAdNative()
            val placementId = placementConfig.placementId
            // The holder goes into fullscreenCache before the load starts, replacing any earlier
            // holder for this placement. showInterstitial later takes this same object.
            val holder = FullscreenHolder()
            fullscreenCache[placementId] = holder
            val loaded = withTimeoutOrNull(FULLSCREEN_LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val resumed = AtomicBoolean(false)
                    // onFullScreenVideoAdLoad only records the ad. The wait ends on
                    // onFullScreenVideoCached (true) or onError (false), and resumed lets the
                    // first of these win.
                    val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                        when (method.name) {
                            "onError" -> {
                                SDKLogger.w("Adapter") { "interstitial load error code=${args?.getOrNull(0)} msg=${args?.getOrNull(1)}" }
                                probeAdLoadInfo(placementId, codeId)
                                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(false)
                            }
                            "onFullScreenVideoAdLoad" -> holder.loadObj = args?.getOrNull(0)
                            "onFullScreenVideoCached" -> {
                                // When the cached callback passes no object, the earlier load
                                // object is used.
                                holder.cachedObj = args?.getOrNull(0) ?: holder.loadObj
                                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(true)
                            }
                        }
                        proxyDefault(method)
                    }
                    // SDK-API: loadFullScreenVideoAd
                    adNative.javaClass.getMethod("loadFullScreenVideoAd", adSlotClass, listenerCls)
                        .invoke(adNative, adSlot, listener)
                }
            } ?: false
            // loaded is false both on timeout and after onError. Any recorded ad object still
            // makes the load succeed; for example, onFullScreenVideoAdLoad fires and the cached
            // callback never arrives within 10000 ms.
            if (loaded || holder.loadObj != null || holder.cachedObj != null) {
                if (!loaded) SDKLogger.d("Adapter") { "interstitial cached ready" }
                Result.success(Unit)
            } else {
                // remove(key, holder) drops only this call's holder and leaves one from a newer
                // load in place.
                fullscreenCache.remove(placementId, holder)
                Result.failure(TimeoutException("interstitial load/cached timeout"))
            }
        } catch (e: Throwable) {
            SDKLogger.e("Adapter") { "loadInterstitial failed: ${e.message}" }
            Result.failure(e)
        }
    }

    // ================================================================
    // 6. loadSplash / showSplash
    // ================================================================

    override suspend fun loadSplash(placementConfig: PlacementConfig): Result<Unit> {
        if (!initialized.get()) return Result.failure(IllegalStateException("GroMore not initialized"))
        return try {
            val codeId = placementConfig.platformSlots[platform]
                ?: return Result.failure(IllegalStateException("platformSlots[$platform] missing for ${placementConfig.placementId}"))
            val w = screenWidthPx(); val h = screenHeightPx()
            val adSlot = buildAdSlot(codeId = codeId, forSplash = true, screenWidthPx = w, screenHeightPx = h)
                ?: return Result.failure(RuntimeException("build AdSlot failed"))
            val listenerCls = TTAdNative.CSJSplashAdListener::class.java
            val adNative = createAdNative()
            // Set by the first load failure, render failure or render success. Splash success is
            // reported only after render, not after load alone.
            val done = AtomicBoolean(false)
            val loaded = withTimeoutOrNull(SPLASH_LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val placementId = placementConfig.placementId
                    // onSplashLoadFail carries its error as argument 0. onSplashRenderFail carries
                    // it as argument 1, after the ad. extractAdError reads getCode and getMsg from
                    // that object.
                    val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                        when (method.name) {
                            "onSplashLoadFail" -> {
                                val (code, msg) = extractAdError(args?.getOrNull(0))
                                SDKLogger.w("Adapter") { "splash load fail code=$code msg=$msg" }
                                probeAdLoadInfo(placementId, codeId)
                                if (done.compareAndSet(false, true) && cont.isActive) cont.resume(false)
                            }
                            "onSplashRenderFail" -> {
                                val (code, msg) = extractAdError(args?.getOrNull(1))
                                SDKLogger.w("Adapter") { "splash render fail code=$code msg=$msg" }
                                if (done.compareAndSet(false, true) && cont.isActive) cont.resume(false)
                            }
                            "onSplashRenderSuccess" -> {
                                val ad = args?.getOrNull(0)
                                if (ad != null && done.compareAndSet(false, true)) {
                                    // The SplashAdListener is attached right after render, before
                                    // any show. It forwards events through entry.callbackRef,
                                    // which showSplash fills in later.
                                    val entry = SplashAdEntry(ad, AtomicReference<PromoterCallback?>(null))
                                    // 展示回调在 showSplash 时通过 callbackRef 转发
                                    val splashListenerCls = CSJSplashAd.SplashAdListener::class.java
                                    val splashListener = Proxy.newProxyInstance(splashListenerCls.classLoader, arrayOf(splashListenerCls)) { _, splashMethod, _ ->
                                        when (splashMethod.name) {
                                            "onSplashAdShow" -> {
                                                // onShown and revenue are reported on each
                                                // onSplashAdShow. onClosed is guarded by
                                                // entry.closed, so the SDK close, the close button
                                                // and scheduleForceClose together report one close.
                                                entry.callbackRef.get()?.onShown(placementId, platform)
                                                reportRevenueIfAny(ad, placementId, "splash")
                                            }
                                            "onSplashAdClick" -> entry.callbackRef.get()?.onClicked(placementId, platform)
                                            "onSplashAdClose" -> if (entry.closed.compareAndSet(false, true))
                                                entry.callbackRef.get()?.onClosed(placementId, platform, 0, 0)
                                        }
                                        proxyDefault(splashMethod)
                                    }
                                    // If setSplashAdListener fails, the entry is still cached and
                                    // can be shown, but no show, click or close events will reach
                                    // the callback from the SDK.
                                    runCatching {
                                        ad.javaClass.getMethod("setSplashAdListener", splashListenerCls).invoke(ad, splashListener)
                                    }.onFailure { e -> SDKLogger.w("Adapter") { "setSplashAdListener failed: ${e.message}" } }
                                    // A new AtomicReference replaces any earlier one stored for
                                    // this placement.
                                    splashAdCache[placementId] = AtomicReference(entry)
                                    if (cont.isActive) cont.resume(true)
                                }
                            }
                        }
                        proxyDefault(method)
                    }
                    // SDK-API: loadSplashAd
                    adNative.javaClass.getMethod("loadSplashAd", adSlotClass, listenerCls, Int::class.javaPrimitiveType)
                        .invoke(adNative, adSlot, listener, SPLASH_TIMEOUT_MS)
                }
            } ?: false
            // SDK failure and timeout both give loaded false and are both returned as a
            // TimeoutException. done.set(true) makes a later onSplashRenderSuccess skip caching.
            // The remove also clears any entry already stored for the placement.
            if (loaded) Result.success(Unit)
            else {
                done.set(true)
                splashAdCache.remove(placementConfig.placementId)?.set(null)
                Result.failure(TimeoutException("splash load/render timeout (${SPLASH_LOAD_TIMEOUT_MS}ms)"))
            }
        } catch (e: Throwable) {
            SDKLogger.e("Adapter") { "loadSplash failed: ${e.message}" }
            Result.failure(e)
        }
    }

    override fun showSplash(
        activity: Activity,
        placementConfig: PlacementConfig,
        container: ViewGroup,
        callback: PromoterCallback,
    ) {
        val placementId = placementConfig.placementId
        // remove followed by getAndSet(null) hands the entry to this call only. A second
        // showSplash, or one after a failed load, sees null and reports -2.
        val entry = splashAdCache.remove(placementId)?.getAndSet(null) ?: run {
            SDKLogger.w("Adapter") { "splash not ready $placementId" }
            callback.onFailed(placementId, platform, -2, "splash ad not ready")
            return
        }
        // The callback is set before showSplashView so the show event that call triggers reaches
        // this caller.
        entry.callbackRef.set(callback)
        SDKLogger.i("Adapter") { "splash show" }
        // With timeoutSeconds null the force close fires after 6 × 1000 = 6000 ms. It shares
        // entry.closed: if the ad has already closed nothing happens; otherwise it destroys the
        // mediation manager, clears the container and reports onClosed with -2.
        scheduleForceClose(placementId, (placementConfig.timeoutSeconds ?: 6) * 1000L, entry.ad, container, callback, entry.closed)
        try {
            // SDK-API: showSplashView
            entry.ad.javaClass.getMethod("showSplashView", ViewGroup::class.java).invoke(entry.ad, container)
            // The close button is added after showSplashView so it is drawn above the splash, and
            // its handler uses the same closed flag as the other close paths.
            attachComplianceCloseButton(container) {
                // The button path clears the container itself; the SDK close handler in loadSplash
                // does not touch the container.
                if (entry.closed.compareAndSet(false, true)) {
                    container.removeAllViews()
                    callback.onClosed(placementId, platform, 0, 0)
                }
            }
        } catch (e: Throwable) {
            SDKLogger.e("Adapter") { "showSplash failed: ${e.message}" }
            callback.onFailed(placementId, platform, -1, e.message ?: "show error")
        }
    }

    // ================================================================
    // 7. loadRewardedVideo / 8. showRewardedVideo
    // ================================================================

    override suspend fun loadRewardedVideo(placementConfig: PlacementConfig): Result<Unit> {
        if (!initialized.get()) return Result.failure(IllegalStateException("GroMore not initialized"))
        return try {
            val codeId = placementConfig.platformSlots[platform]
                ?: return Result.failure(IllegalStateException("platformSlots[$platform] missing"))
            val w = screenWidthPx(); val h = screenHeightPx()
            // Reward amount and name come from placementConfig; orientation stays at the default
            // 0.
            val adSlot = buildAdSlot(
                codeId = codeId, forReward = true, screenWidthPx = w, screenHeightPx = h,
                rewardAmount = placementConfig.rewardAmount, rewardName = placementConfig.rewardName,
            ) ?: return Result.failure(RuntimeException("build AdSlot failed"))
            val listenerCls = TTAdNative.RewardVideoAdListener::class.java
            val adNative = createAdNative()
            val placementId = placementConfig.placementId
            val holder = FullscreenHolder()
            // As in loadInterstitial, the holder is cached before loading and replaces any earlier
            // holder for this placement.
            rewardCache[placementId] = holder
            val loaded = withTimeoutOrNull(FULLSCREEN_LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val resumed = AtomicBoolean(false)
                    // Same pattern as the interstitial listener, with the reward callback names.
                    // Load records the ad, Cached resumes true, onError resumes false.
                    val listener = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                        when (method.name) {
                            "onError" -> {
                                SDKLogger.w("Adapter") { "reward load error code=${args?.getOrNull(0)} msg=${args?.getOrNull(1)}" }
                                probeAdLoadInfo(placementId, codeId)
                                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(false)
                            }
                            "onRewardVideoAdLoad" -> holder.loadObj = args?.getOrNull(0)
                            "onRewardVideoCached" -> {
                                holder.cachedObj = args?.getOrNull(0) ?: holder.loadObj
                                if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(true)
                            }
                        }
                        proxyDefault(method)
                    }
                    // SDK-API: loadRewardVideoAd
                    adNative.javaClass.getMethod("loadRewardVideoAd", adSlotClass, listenerCls)
                        .invoke(adNative, adSlot, listener)
                }
            } ?: false
            // Unlike loadInterstitial, success needs loaded to be true. An ad object that arrived
            // before a timeout or an onError still fails the load and drops the holder.
            if (loaded && (holder.cachedObj != null || holder.loadObj != null)) Result.success(Unit)
            else {
                rewardCache.remove(placementId, holder)
                Result.failure(TimeoutException("reward load/cached timeout"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override fun showRewardedVideo(activity: Activity, placementConfig: PlacementConfig, callback: PromoterCallback) {
        val placementId = placementConfig.placementId
        // Taking the holder out of rewardCache makes each load showable once; a second call
        // reports "reward not loaded".
        val holder = rewardCache.remove(placementId) ?: run {
            callback.onFailed(placementId, platform, -2, "reward not loaded")
            return
        }
        if (holder.adShown) { callback.onFailed(placementId, platform, -2, "already shown"); return }
        // cachedObj is preferred. The holder has already left the cache, so if the mediation
        // manager reports not ready the ad needs a fresh load.
        val adObj = holder.cachedObj ?: holder.loadObj ?: run {
            callback.onFailed(placementId, platform, -2, "reward not ready")
            return
        }
        if (!isReadyToShow(adObj)) {
            callback.onFailed(placementId, platform, -2, "reward not ready")
            return
        }
        holder.adShown = true
        val closed = AtomicBoolean(false)
        // The default window is 35 × 1000 = 35000 ms. The shared closed flag lets onAdClose and
        // the force close report only one onClosed between them.
        scheduleForceClose(placementId, (placementConfig.timeoutSeconds ?: 35) * 1000L, adObj, callback = callback, sharedClosed = closed)
        try {
            // One gate per show. Both onRewardVerify and onRewardArrived report a reward or a
            // failure only when gate.tryDeliver() allows it.
            val gate = RewardDeliveryGate()
            val listenerCls = TTRewardVideoAd.RewardAdInteractionListener::class.java
            val proxy = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
                when (method.name) {
                    "onAdVideoBarClick" -> callback.onClicked(placementId, platform)
                    "onRewardVerify" -> {
                        // Arguments are read by position: 0 verified, 1 amount, 2 name. On
                        // failure, 3 is the error code and 4 the message, defaulting to -3 and
                        // "reward verification failed".
                        val verified = args?.getOrNull(0) as? Boolean ?: false
                        val rewardAmount = args?.getOrNull(1) as? Int ?: 0
                        val rewardName = args?.getOrNull(2) as? String ?: "reward"
                        if (verified) {
                            if (gate.tryDeliver()) callback.onRewarded(placementId, platform, rewardName, rewardAmount)
                        } else if (gate.tryDeliver()) {
                            val errorCode = args?.getOrNull(3) as? Int ?: -3
                            val errorMsg = args?.getOrNull(4) as? String ?: "reward verification failed"
                            callback.onFailed(placementId, platform, errorCode, errorMsg)
                        }
                    }
                    "onVideoComplete" -> SDKLogger.i("Adapter") { "reward video complete" }
                    "onAdClose" -> if (closed.compareAndSet(false, true)) callback.onClosed(placementId, platform, 0, 0)
                    "onRewardArrived" -> {
                        // Arguments are a verified flag, a reward type and an extra object read
                        // through GroMoreRewardBundle. The name falls back to "reward_" plus the
                        // type, e.g. reward_0, and the amount falls back to 0.
                        val verified = args?.getOrNull(0) as? Boolean ?: false
                        val rewardType = args?.getOrNull(1) as? Int ?: 0
                        val extra = args?.getOrNull(2)
                        if (verified) {
                            if (gate.tryDeliver()) {
                                callback.onRewarded(
                                    placementId, platform,
                                    extractBundleString(extra, "reward_extra_key_reward_name") ?: "reward_$rewardType",
                                    extractRewardAmount(extra),
                                )
                            }
                        } else if (gate.tryDeliver()) {
                            callback.onFailed(
                                placementId, platform,
                                extractBundleInt(extra, "reward_extra_key_error_code") ?: -3,
                                extractBundleString(extra, "reward_extra_key_error_msg") ?: "reward verification failed",
                            )
                        }
                    }
                    "onSkippedVideo" -> SDKLogger.w("Adapter") { "reward video skipped" }
                    "onAdShow" -> {
                        // onShown and revenue follow the SDK's show event, not the return of
                        // showRewardVideoAd.
                        callback.onShown(placementId, platform)
                        reportRevenueIfAny(adObj, placementId, "reward")
                    }
                    "onVideoError" -> {
                        val errorCode = args?.getOrNull(0) as? Int ?: -1
                        val errorMsg = args?.getOrNull(1) as? String ?: "video play error"
                        // Video errors are only logged. Neither onFailed nor onClosed is sent, so
                        // closing is left to onAdClose or the force-close timer.
                        SDKLogger.w("Adapter") { "reward video error code=$errorCode msg=$errorMsg" }
                    }
                }
                proxyDefault(method)
            }
            // SDK-API: setRewardAdInteractionListener
            adObj.javaClass.getMethod("setRewardAdInteractionListener", listenerCls)
                .invoke(adObj, proxy)
            // The listener is set before the show call so no early event is missed. If both show
            // overloads fail, closed is set so the pending force close does nothing, and only
            // onFailed is reported.
            if (!invokeVideoAdShow(adObj, activity, "showRewardVideoAd", placementConfig)) {
                closed.set(true)
                callback.onFailed(placementId, platform, -1, "showRewardVideoAd invocation failed")
            }
        } catch (e: Throwable) {
            // Same handling when looking up or setting the listener throws.
            closed.set(true)
            callback.onFailed(placementId, platform, -1, e.message ?: "show error")
        }
    }

    // ================================================================
    // 9. showInterstitial
    // ================================================================

    override fun showInterstitial(activity: Activity, placementConfig: PlacementConfig, callback: PromoterCallback) {
        val placementId = placementConfig.placementId
        val holder = fullscreenCache.remove(placementId) ?: run {
            callback.onFailed(placementId, platform, -2, "interstitial not loaded")
            return
        }
        if (holder.adShown) { callback.onFailed(placementId, platform, -2, "already shown"); return }
        val adObj = holder.cachedObj ?: holder.loadObj ?: run {
            callback.onFailed(placementId, platform, -2, "interstitial not ready")
            return
        }
        if (!isReadyToShow(adObj)) {
            callback.onFailed(placementId, platform, -2, "interstitial not ready")
            return
        }
        holder.adShown = true
        val closed = AtomicBoolean(false)
        // Defaults to 30 × 1000 = 30000 ms before an unclosed interstitial is force closed.
        scheduleForceClose(placementId, (placementConfig.timeoutSeconds ?: 30) * 1000L, adObj, callback = callback, sharedClosed = closed)
        try {
            val listenerCls = TTFullScreenVideoAd.FullScreenVideoAdInteractionListener::class.java
            // Only click, show and close reach the callback; completion and skip are only logged.
            val proxy = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, _ ->
                when (method.name) {
                    "onAdVideoBarClick" -> callback.onClicked(placementId, platform)
                    "onVideoComplete" -> SDKLogger.i("Adapter") { "interstitial video complete" }
                    "onAdClose" -> if (closed.compareAndSet(false, true)) callback.onClosed(placementId, platform, 0, 0)
                    "onSkippedVideo" -> SDKLogger.w("Adapter") { "interstitial video skipped" }
                    "onAdShow" -> {
                        callback.onShown(placementId, platform)
                        reportRevenueIfAny(adObj, placementId, "interstitial")
                    }
                }
                proxyDefault(method)
            }
            // SDK-API: setFullScreenVideoAdInteractionListener
            adObj.javaClass
                .getMethod("setFullScreenVideoAdInteractionListener", listenerCls)
                .invoke(adObj, proxy)
            if (!invokeVideoAdShow(adObj, activity, "showFullScreenVideoAd", placementConfig)) {
                closed.set(true)
                callback.onFailed(placementId, platform, -1, "showFullScreenVideoAd invocation failed")
            }
        } catch (e: Throwable) {
            closed.set(true)
            platform.let { callback.onFailed(placementId, it, -1, e.message ?: "show error") }
        }
    }

    // ================================================================
    // 10. destroy
    // ================================================================

    override fun destroy(placementId: String) {
        // Clears every cache for the placement. Nulling the removed splash reference leaves
        // nothing for any code still holding it.
        splashAdCache.remove(placementId)?.set(null)
        // Both the load and cached objects are passed, and they may be the same object.
        // destroyMediationManager ignores null fields.
        fullscreenCache.remove(placementId)?.let { h ->
            destroyMediationManager(h.loadObj)
            destroyMediationManager(h.cachedObj)
            h.loadObj = null; h.cachedObj = null
        }
        rewardCache.remove(placementId)?.let { h ->
            destroyMediationManager(h.loadObj)
            destroyMediationManager(h.cachedObj)
            h.loadObj = null; h.cachedObj = null
        }
        // Views are removed from the container before the ad's mediation manager and the ad itself
        // are destroyed. runCatching ignores a missing destroy method.
        bannerCache.remove(placementId)?.let { h ->
            h.container.removeAllViews()
            destroyMediationManager(h.adObj)
            runCatching { h.adObj.javaClass.getMethod("destroy").invoke(h.adObj) }
        }
        nativeCache.remove(placementId)?.let { h ->
            h.container.removeAllViews()
            h.adList.forEach { ad ->
                destroyMediationManager(ad)
                runCatching { ad.javaClass.getMethod("destroy").invoke(ad) }
            }
        }
    }

    // ================================================================
    // 工具方法
    // ================================================================

    /** 开屏右上角合规关闭按钮。 */
    private fun attachComplianceCloseButton(container: ViewGroup, onClose: () -> Unit): TextView {
        // Adds a small label at the top end of the container, 40 dp from the top and 16 dp from
        // the right, and returns it. onClose runs on every click, so the caller guards it, as
        // showSplash does with entry.closed. The layout params are FrameLayout ones.
        val context = container.context
        val view = TextView(context).apply {
            text = "\u2715 \u5173\u95ed"
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            textSize = 12f
            // Padding is 12 dp horizontally and 6 dp vertically, converted to pixels with dp().
            val horizontal = dp(context, 12)
            val vertical = dp(context, 6)
            setPadding(horizontal, vertical, horizontal, vertical)
            setOnClickListener { onClose() }
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = dp(context, 40)
            rightMargin = dp(context, 16)
        }
        container.addView(view, params)
        return view
    }

    /** native-express 的 dislike 选择视为关闭。 */
    private fun attachDislikeCallback(ad: Any, placementId: String, container: ViewGroup, callback: PromoterCallback) {
        // setDislikeCallback needs an Activity, so the container's context is unwrapped with
        // findActivity. Without an Activity no dislike handling is attached.
        val activity = findActivity(container.context) ?: run {
            SDKLogger.w("Adapter") { "attachDislikeCallback: activity unavailable" }
            return
        }
        try {
            val closed = AtomicBoolean(false)
            val dislikeCls = TTAdDislike.DislikeInteractionCallback::class.java
            // Only onSelected closes. The first selection uploads the dislike label and reports
            // onClosed; later selections do nothing. The container is not cleared here.
            val dislikeCallback = Proxy.newProxyInstance(dislikeCls.classLoader, arrayOf(dislikeCls)) { _, method, _ ->
                if (method.name == "onSelected" && closed.compareAndSet(false, true)) {
                    invokeUploadDislikeEvent(ad, "publicsdk_dislike_event")
                    callback.onClosed(placementId, platform, 0, 0)
                }
                proxyDefault(method)
            }
            // SDK-API: setDislikeCallback(Activity, DislikeInteractionCallback)
            ad.javaClass.getMethod("setDislikeCallback", Activity::class.java, dislikeCls)
                .invoke(ad, activity, dislikeCallback)
            SDKLogger.d("Adapter") { "dislike callback attached $placementId" }
        } catch (e: Throwable) {
            SDKLogger.w("Adapter") { "attachDislikeCallback failed: ${e.message}" }
        }
    }

    /**
     * AdSlot 构建（Banner/Native/Reward/Splash/Fullscreen）。
     * 通过 Builder 模式设置各项参数。
     */
    private fun buildAdSlot(
        codeId: String,
        forSplash: Boolean = false,
        forFullscreen: Boolean = false,
        forReward: Boolean = false,
        forBanner: Boolean = false,
        forNative: Boolean = false,
        screenWidthPx: Int = 0,
        screenHeightPx: Int = 0,
        bannerWidthDp: Int = 320,
        bannerHeightDp: Int = 50,
        nativeWidthDp: Int = 0,
        rewardOrientation: Int = 0,
        rewardAmount: Int = 0,
        rewardName: String = "reward",
        adCount: Int = 3,
    ): Any? {
        // Returns null when AdSlot.Builder is unresolved, when the mediation slot cannot be built,
        // or on any reflection error; callers report null as "build AdSlot failed". Optional
        // setters go through invokeIfExists, so a missing setter is skipped.
        val builderCls = adSlotBuilderClass ?: return null
        return try {
            val b = builderCls.getConstructor().newInstance()
            // SDK-API: setCodeId
            invokeIfExists(builderCls, b, "setCodeId", codeId)
            // SDK-API: setAdLoadType — safe fallback
            val loadTypeCls = adLoadTypeClass
            if (loadTypeCls != null && adLoadTypeLoadEnum != null) {
                runCatching { builderCls.getMethod("setAdLoadType", loadTypeCls).invoke(b, adLoadTypeLoadEnum) }
                    .onFailure { e ->
                        if (e !is NoSuchMethodException)
                            SDKLogger.w("Adapter") { "setAdLoadType failed: ${e.message}" }
                    }
            }

            // Screen sizes come from ContextProvider and are 0 when no context is available;
            // setImageAcceptedSize is then skipped.
            if ((forSplash || forFullscreen || forReward) && screenWidthPx > 0 && screenHeightPx > 0) {
                invokeIfExists(builderCls, b, "setImageAcceptedSize", screenWidthPx, screenHeightPx)
            }
            if (forBanner) {
                // Banner sizes are dp values passed as floats, e.g. 360f by 50f.
                invokeIfExists(builderCls, b, "setExpressViewAcceptedSize", bannerWidthDp.toFloat(), bannerHeightDp.toFloat())
            }
            if (forNative && nativeWidthDp > 0) {
                // A height of 0f leaves the native height to the SDK. An adCount outside 1..3,
                // such as 5, is not passed at all, so the SDK default applies.
                invokeIfExists(builderCls, b, "setExpressViewAcceptedSize", nativeWidthDp.toFloat(), 0f)
                if (adCount in 1..3) invokeIfExists(builderCls, b, "setAdCount", adCount)
            }
            if (forReward) {
                invokeIfExists(builderCls, b, "setOrientation", rewardOrientation)
                invokeIfExists(builderCls, b, "setRewardAmount", rewardAmount)
                invokeIfExists(builderCls, b, "setRewardName", rewardName)
            }

            // SDK-API: mediation slot
            val mediationSlot = buildMediationAdSlot()
                ?: run { SDKLogger.w("Adapter") { "buildMediationAdSlot unavailable" }; return null }
            // SDK-API: setMediationAdSlot — GroMore 聚合关键
            builderCls.getMethod("setMediationAdSlot", IMediationAdSlot::class.java)
                .invoke(b, mediationSlot)

            // setMediationAdSlot is called directly rather than through invokeIfExists, so if it
            // is missing the catch below returns null for the whole slot.
            builderCls.getMethod("build").invoke(b)
        } catch (e: Throwable) {
            SDKLogger.e("Adapter") { "buildAdSlot failed: ${e.message}" }
            null
        }
    }

    /**
     * 构建 GroMore MediationAdSlot：静音；debug 模式下附加 ADN 加载错误详情。
     */
    private fun buildMediationAdSlot(): Any? {
        // Returns null when the builder class is unresolved or any step fails. The debug extra is
        // added only when debug was true at the last initialize call, and its own failure is
        // logged without dropping the slot.
        val cls = mediationAdSlotBuilderClass ?: return null
        return runCatching {
            val b = cls.getConstructor().newInstance()
            // SDK-API: 静音
            invokeIfExists(cls, b, "setMuted", true)
            invokeIfExists(cls, b, "setVolume", 0f)
            // SDK-API: 调试开关，仅 debug 模式追加
            if (debug) {
                runCatching {
                    cls.getMethod("setExtraObject", String::class.java, Any::class.java)
                        .invoke(b, "show_adn_load_error_detail", true)
                }.onFailure { SDKLogger.w("Adapter") { "setExtraObject failed: ${it.message}" } }
            }
            cls.getMethod("build").invoke(b)
        }.getOrElse { e ->
            SDKLogger.w("Adapter") { "buildMediationAdSlot failed: ${e.message}" }
            null
        }
    }

    /**
     * 穿山甲 SDK 依赖 TTFileProvider，宿主未配置时记录错误日志。
     */
    private fun checkTTFileProvider(activity: Activity) {
        // The authority is the package name plus ".TTFileProvider", e.g.
        // com.example.app.TTFileProvider. A null resolve result becomes NameNotFoundException and
        // is logged as an error; other failures log a warning. Nothing here throws.
        val authority = activity.packageName + ".TTFileProvider"
        runCatching {
            val info = activity.packageManager.resolveContentProvider(authority, 0)
                ?: throw PackageManager.NameNotFoundException(authority)
            SDKLogger.d("Adapter") { "TTFileProvider found: $info" }
        }.onFailure {
            when (it) {
                is PackageManager.NameNotFoundException ->
                    SDKLogger.e("Adapter") { "TTFileProvider missing: $authority" }
                else -> SDKLogger.w("Adapter") { "checkTTFileProvider failed: ${it.message}" }
            }
        }
    }

    /**
     * Polls isSdkReady up to 20 times with a 50 ms delay after each miss, so it waits about one
     * second at most. The return leaves the whole function because runCatching is inline. Not
     * being ready, or isSdkReady being missing, only logs.
     */
    private suspend fun confirmSdkReady(sdk: Class<*>) {
        runCatching {
            val method = sdk.getMethod("isSdkReady")
            repeat(20) {
                if (method.invoke(null) as? Boolean == true) {
                    SDKLogger.d("Adapter") { "SDK ready" }
                    return
                }
                delay(50)
            }
            SDKLogger.w("Adapter") { "SDK not ready after polling" }
        }.onFailure { e ->
            if (e is NoSuchMethodException) SDKLogger.d("Adapter") { "isSdkReady missing" }
            else SDKLogger.w("Adapter") { "confirmSdkReady failed: ${e.message}" }
        }
    }

    /**
     * Creates a fresh TTAdNative for each load from TTAdSdk.getAdManager(), using
     * ContextProvider.context rather than an activity. A null manager or native throws
     * IllegalStateException, which each load method's catch reports.
     */
    private fun createAdNative(): Any {
        val sdk = sdkClass ?: throw IllegalStateException("GroMore SDK class unavailable")
        val adManager = sdk.getMethod("getAdManager").invoke(null)
            ?: error("GroMore ad manager unavailable")
        return adManager.javaClass.getMethod("createAdNative", Context::class.java)
            .invoke(adManager, ContextProvider.context)
            ?: error("GroMore ad native unavailable")
    }

    /**
     * A missing getMediationManager or destroy method is ignored silently; other failures are
     * logged with the ad object.
     */
    private fun destroyMediationManager(ad: Any?) {
        if (ad == null) return
        try {
            val manager = ad.javaClass.getMethod("getMediationManager").invoke(ad) ?: return
            manager.javaClass.getMethod("destroy").invoke(manager)
        } catch (_: NoSuchMethodException) {
        } catch (e: Throwable) {
            SDKLogger.w("Adapter") { "destroyMediationManager failed for $ad" }
        }
    }

    /**
     * Example: 12 dp at density 2.75 gives 33.0, truncated to 33 px.
     */
    private fun dp(ctx: Context, value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

    /** 读取 SDK 错误对象的 code / msg。 */
    internal fun extractAdError(error: Any?): Pair<Int, String> {
        // A failure in either reflective call gives (-1, "unknown"). A null or mistyped code or
        // message falls back to -1 or "unknown" separately.
        if (error == null) return Pair(-1, "unknown")
        return try {
            val code = error.javaClass.getMethod("getCode").invoke(error) as? Int ?: -1
            val msg = error.javaClass.getMethod("getMsg").invoke(error) as? String ?: "unknown"
            Pair(code, msg)
        } catch (_: Throwable) {
            Pair(-1, "unknown")
        }
    }

    private fun extractBundleInt(extra: Any?, key: String): Int? = GroMoreRewardBundle.int(extra, key)

    private fun extractBundleString(extra: Any?, key: String): String? = GroMoreRewardBundle.string(extra, key)

    /**
     * The amount is 0 when the bundle has no amount key or GroMoreRewardBundle returns null.
     */
    private fun extractRewardAmount(extra: Any?): Int = extractBundleInt(extra, "reward_extra_key_reward_amount") ?: 0

    /**
     * Both screen helpers return 0 when ContextProvider.context is null, which makes buildAdSlot
     * skip setImageAcceptedSize.
     */
    private fun screenWidthPx(): Int = ContextProvider.context?.resources?.displayMetrics?.widthPixels ?: 0

    private fun screenHeightPx(): Int = ContextProvider.context?.resources?.displayMetrics?.heightPixels ?: 0

    /**
     * 通过 mediationManager.isReady() 判断能否展示；反射失败时放行。
     */
    private fun isReadyToShow(ad: Any): Boolean = runCatching {
        // Returns true when there is no mediation manager, when isReady returns a non-Boolean, or
        // when reflection fails. Only an explicit false stops a show.
        val mm = ad.javaClass.getMethod("getMediationManager").invoke(ad) ?: return true
        // SDK-API: mediationManager.isReady()
        mm.javaClass.getMethod("isReady").invoke(mm) as? Boolean ?: true
    }.getOrElse { e ->
        if (e !is NoSuchMethodException)
            SDKLogger.w("Adapter") { "isReadyToShow failed: ${e.message}" }
        true // 保守策略：反射失败时放行，由回调兜底
    }

    /** 转发页面生命周期给广告的 MediationManager。 */
    private fun invokeNativeManagerLifecycle(ad: Any, methodName: String) {
        // methodName is "onPause" or "onResume" from nativeLifecycleBridge. A missing manager or
        // method is ignored.
        try {
            val manager = ad.javaClass.getMethod("getMediationManager").invoke(ad) ?: return
            manager.javaClass.getMethod(methodName).invoke(manager)
        } catch (_: NoSuchMethodException) {
        } catch (e: Throwable) {
            SDKLogger.w("Adapter") { "invokeNativeManagerLifecycle $methodName failed: ${e.message}" }
        }
    }

    /**
     * 先调用 method(Activity)，失败后回退到 method(Activity, RitScenes, String)。
     */
    private fun invokeVideoAdShow(ad: Any, activity: Activity, methodBaseName: String, placementConfig: PlacementConfig): Boolean {
        // Any throwable from the one-argument lookup or call, including an error raised by the SDK
        // during the call, triggers the three-argument fallback. That uses
        // RitScenes.CUSTOMIZE_SCENES and a scene name such as promoter_home for placement "home".
        // Returns false only when both attempts fail.
        return try {
            ad.javaClass.getMethod(methodBaseName, Activity::class.java).invoke(ad, activity)
            SDKLogger.d("Adapter") { "$methodBaseName(Activity) invoked" }
            true
        } catch (e: Throwable) {
            SDKLogger.w("Adapter") { "$methodBaseName(Activity) failed: ${e.message}" }
            try {
                val scenesCls = TTAdConstant.RitScenes::class.java
                val scene = scenesCls.getField("CUSTOMIZE_SCENES").get(null)
                val sceneName = "promoter_" + placementConfig.placementId
                ad.javaClass.getMethod(methodBaseName, Activity::class.java, scenesCls, String::class.java)
                    .invoke(ad, activity, scene, sceneName)
                SDKLogger.d("Adapter") { "$methodBaseName(Activity, RitScenes, $sceneName) invoked" }
                true
            } catch (e2: Throwable) {
                SDKLogger.e("Adapter") { "$methodBaseName invocation failed: ${e2.message}" }
                false
            }
        }
    }

    /**
     * SDK-API: MediationAdUtil.getAdLoadInfo(codeId) — 返回 ADN 加载详情 JSON，
     * 命中 81018 时上报 ADN 黑名单。
     */
    internal fun probeAdLoadInfo(placementId: String, codeId: String) {
        // Called only from load error paths. The class is looked up by name each time, and a
        // missing MediationAdUtil is logged at debug and ignored. The JSON is checked by plain
        // substring for "errcode":81018 or "errorCode":81018 in that compact form.
        runCatching {
            val infoCls = Class.forName("com.bytedance.sdk.openadsdk.mediation.ad.MediationAdUtil")
            val info = infoCls.getMethod("getAdLoadInfo", String::class.java).invoke(null, codeId) as? String
            if (info.isNullOrEmpty()) {
                SDKLogger.d("Adapter") { "probeAdLoadInfo empty for $codeId" }
                return
            }
            SDKLogger.d("Adapter") { "probeAdLoadInfo $codeId: $info" }
            if ("\"errcode\":81018" in info ||
                "\"errorCode\":81018" in info) {
                SDKLogger.w("Adapter") { "blacklist $placementId $codeId" }
                reportAdnBlacklist(placementId, codeId, info)
            }
        }.onFailure {
            if (it is ClassNotFoundException)
                SDKLogger.d("Adapter") { "MediationAdUtil missing" }
            else SDKLogger.w("Adapter") { "probeAdLoadInfo failed: ${it.message}" }
        }
    }

    private fun reportAdnBlacklist(placementId: String, codeId: String, json: String) {
        // Takes the first adn_name string value from the JSON with a regex, e.g. {"adn_name":"x"}
        // gives x, or "unknown". The result is only logged.
        val adn = Regex("\"adn_name\"\\s*:\\s*\"([^\"]+)\"")
            .find(json)?.groupValues?.getOrNull(1) ?: "unknown"
        SDKLogger.w("Adapter") { "adn blacklist $placementId $codeId $adn: $json" }
    }

    /** 展示时读取 MediationManager 的 eCPM 并上报收益。 */
    internal fun reportRevenueIfAny(ad: Any?, placementId: String, adType: String) {
        // Walks getMediationManager, then getShowEcpm, then getEcpm. A null anywhere, a non-Double
        // eCPM, or a value of 0 or below ends without reporting. A missing method is silent; other
        // errors are logged.
        if (ad == null) return
        try {
            val manager = ad.javaClass.getMethod("getMediationManager").invoke(ad) ?: return
            val showEcpm = manager.javaClass.getMethod("getShowEcpm").invoke(manager) ?: return
            val ecpm = showEcpm.javaClass.getMethod("getEcpm").invoke(showEcpm) as? Double ?: return
            if (ecpm > 0.0) {
                EventReporter.reportAdRevenue(placementId, platform.code, ecpm, adType)
                SDKLogger.d("Adapter") { "revenue $placementId $adType ecpm=$ecpm" }
            }
        } catch (_: NoSuchMethodException) {
        } catch (e: Throwable) {
            SDKLogger.w("Adapter") { "reportRevenueIfAny failed: ${e.message}" }
        }
    }

    /**
     * 设置模板广告交互回调并渲染；渲染成功后把广告 View 加入容器。
     */
    internal fun renderExpressAd(
        ad: Any,
        placementId: String,
        container: ViewGroup,
        callback: PromoterCallback,
        closeOnDismiss: Boolean,
        renderReported: AtomicBoolean,
    ) {
        // Without a usable listener class the ad is not rendered, and onFailed is reported
        // directly, bypassing renderReported.
        val listenerCls = tryFindInteractionListenerClass() ?: run {
            callback.onFailed(placementId, platform, -1, "express interaction listener unavailable")
            return
        }
        val interaction = Proxy.newProxyInstance(listenerCls.classLoader, arrayOf(listenerCls)) { _, method, args ->
            when (method.name) {
                "onRenderSuccess" -> {
                    // The view is detached from any previous parent first, because addView throws
                    // when a view already has one. onLoaded goes out only for the first success
                    // among ads that share renderReported. A null view reports onFailed without
                    // using that flag.
                    val view = ad.javaClass.getMethod("getExpressAdView").invoke(ad) as? View
                    if (view == null) {
                        callback.onFailed(placementId, platform, -1, "express render returned null view")
                    } else {
                        (view.parent as? ViewGroup)?.removeView(view)
                        container.addView(view)
                        if (renderReported.compareAndSet(false, true)) {
                            callback.onLoaded(placementId, platform)
                        }
                    }
                }
                "onAdClick", "onAdClicked" -> callback.onClicked(placementId, platform)
                "onRenderFail" -> {
                    // onRenderFail arguments are read as 1 message and 2 code. The view is
                    // detached if it has a parent, and the failure is reported only if no ad in
                    // the batch has reported yet.
                    val msg = args?.getOrNull(1) as? String ?: "express render failed"
                    val code = args?.getOrNull(2) as? Int ?: -1
                    SDKLogger.w("Adapter") { "express render fail code=$code msg=$msg" }
                    val view = try {
                        ad.javaClass.getMethod("getExpressAdView").invoke(ad) as? View
                    } catch (_: Throwable) {
                        null
                    }
                    view?.let { (it.parent as? ViewGroup)?.removeView(it) }
                    if (renderReported.compareAndSet(false, true)) {
                        callback.onFailed(placementId, platform, code, msg)
                    }
                }
                "onAdShow" -> {
                    callback.onShown(placementId, platform)
                    // Revenue type is "banner" for closeOnDismiss calls from loadBanner and
                    // "native" otherwise.
                    reportRevenueIfAny(ad, placementId, if (closeOnDismiss) "banner" else "native")
                }
            }
            proxyDefault(method)
        }
        try {
            // SDK-API: setExpressInteractionListener / render
            ad.javaClass.getMethod("setExpressInteractionListener", listenerCls).invoke(ad, interaction)
            // The interaction listener is set before render() so onRenderSuccess is caught.
            // Banners also get the dislike callback before rendering.
            if (closeOnDismiss) {
                attachDislikeCallback(ad, placementId, container, callback)
            }
            ad.javaClass.getMethod("render").invoke(ad)
        } catch (e: Throwable) {
            SDKLogger.e("Adapter") { "renderExpressAd failed: ${e.message}" }
            // Setup failures report onFailed regardless of renderReported.
            callback.onFailed(placementId, platform, -1, e.message ?: "express render setup failed")
        }
    }

    /**
     * 超时兜底：到时仍未关闭则销毁广告、清空容器并回调 onClosed。
     * 返回与关闭回调共享的 closed 标记。
     */
    private fun scheduleForceClose(
        placementId: String,
        timeoutMs: Long,
        ad: Any?,
        container: ViewGroup? = null,
        callback: PromoterCallback? = null,
        sharedClosed: AtomicBoolean? = null,
    ): AtomicBoolean {
        // Posts to the main looper, so the close runs on the main thread whichever thread
        // schedules it. If the ad has already closed when the timer fires, forceClose finds closed
        // true and does nothing.
        val handler = Handler(Looper.getMainLooper())
        // closed is the caller's shared flag when one is passed. guard is local to this schedule,
        // and both must flip for the close to run.
        val closed = sharedClosed ?: AtomicBoolean(false)
        val guard = AtomicBoolean(false)
        fun forceClose(reason: String) {
            if (closed.compareAndSet(false, true) && guard.compareAndSet(false, true)) {
                SDKLogger.w("Adapter") { "forceClose — $placementId reason=$reason" }
                if (ad != null) {
                    // Only the mediation manager is destroyed. A failure is logged and does not
                    // stop the container clear or the callback.
                    try {
                        val manager = ad.javaClass.getMethod("getMediationManager").invoke(ad)
                        if (manager != null) {
                            manager.javaClass.getMethod("destroy").invoke(manager)
                        }
                    } catch (_: Throwable) {
                        SDKLogger.w("Adapter") { "forceClose destroy failed" }
                    }
                }
                container?.removeAllViews()
                // Reports -2 as the close code, e.g. onClosed(id, platform, -2, 0) after 30000 ms
                // for an interstitial nobody closed.
                callback?.onClosed(placementId, platform, -2, 0)
            }
        }
        handler.postDelayed({ forceClose("timeout-${timeoutMs}ms") }, timeoutMs)
        // When sharedClosed was passed, the returned flag is that same object.
        return closed
    }

    /** 根据容器尺寸换算 dp，尺寸不可用时回退 320x50。 */
    private fun bannerDimensionDp(container: ViewGroup, isWidth: Boolean): Int {
        val dimension = if (isWidth) container.width else container.height
        if (dimension <= 0) {
            SDKLogger.w("Adapter") { "bannerDimensionDp width=$isWidth unavailable" }
            return if (isWidth) 320 else 50
        }
        // Example: 1080 px at density 3.0 gives 360 dp. maxOf keeps the result at least 1, so 2 px
        // at density 3.0 gives 1 rather than 0.
        return maxOf(1, (dimension / container.resources.displayMetrics.density).toInt())
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        // Unwraps ContextWrapper layers until an Activity is found. The identity check stops a
        // wrapper whose base is itself from looping forever. A non-wrapper base that is not an
        // Activity ends with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            val next = current.baseContext
            if (next === current) return null
            current = next
        }
        return current as? Activity
    }

    /**
     * 模板广告交互回调接口，按 SDK 版本依次回退。
     */
    private fun tryFindInteractionListenerClass(): Class<*>? = try {
        // Tries MediationExpressRenderListener first, then ExpressAdInteractionListener, then
        // AdInteractionListener, and returns null if none resolve.
        MediationExpressRenderListener::class.java
    } catch (_: ClassNotFoundException) {
        try {
            TTNativeExpressAd.ExpressAdInteractionListener::class.java
        } catch (_: ClassNotFoundException) {
            try {
                TTNativeExpressAd.AdInteractionListener::class.java
            } catch (_: ClassNotFoundException) { null }
        }
    }

    private fun tryFindBannerListenerClass(): Class<*>? = try {
        // Looks up BannerExpressAdListener by name and falls back to NativeExpressAdListener,
        // returning null only if neither resolves.
        Class.forName("com.bytedance.sdk.openadsdk.TTAdNative\$BannerExpressAdListener")
    } catch (_: ClassNotFoundException) {
        try {
            TTAdNative.NativeExpressAdListener::class.java
        } catch (_: ClassNotFoundException) { null }
    }

    /**
     * 检查 mediation 是否开启。
     * SDK-API: isOpenMediationMap()
     */
    private fun verifyMediationEnabled(sdk: Class<*>) {
        runCatching {
            // Only logs. A non-Boolean result counts as disabled.
            val open = sdk.getMethod("isOpenMediationMap").invoke(null) as? Boolean ?: false
            if (open) SDKLogger.i("Adapter") { "mediation map enabled" }
            else SDKLogger.w("Adapter") { "mediation map disabled" }
        }.onFailure { e ->
            if (e is NoSuchMethodException) SDKLogger.w("Adapter") { "isOpenMediationMap missing" }
            else SDKLogger.w("Adapter") { "verifyMediationEnabled failed: ${e.message}" }
        }
    }

    // ================================================================
    // Builder 辅助
    // ================================================================

    /**
     * 反射调用 Builder 的方法，参数类型按每个参数推断（装箱数值映射为基本类型）。
     * SDK-API: Builder.setXxx(params)
     */
    private fun invokeIfExists(builderCls: Class<*>, target: Any, methodName: String, vararg args: Any?) {
        runCatching {
            // Parameter types come from the runtime argument values. Boxed Int, Long, Boolean,
            // Float and Double map to their primitives, and any other value maps to its own class.
            // So (360f, 0f) looks up a (float, float) method. A method declared with a supertype
            // or boxed parameter is not found. A null argument throws inside runCatching and is
            // logged as a failure.
            val paramTypes = args.map {
                when (it) {
                    is Int -> Int::class.javaPrimitiveType!!
                    is Long -> Long::class.javaPrimitiveType!!
                    is Boolean -> Boolean::class.javaPrimitiveType!!
                    is Float -> Float::class.javaPrimitiveType!!
                    is Double -> Double::class.javaPrimitiveType!!
                    else -> it!!::class.java
                }
            }.toTypedArray()
            builderCls.getMethod(methodName, *paramTypes).invoke(target, *args)
        }.onFailure { e ->
            if (e !is NoSuchMethodException)
                SDKLogger.w("Adapter") { "invokeIfExists $methodName failed: ${e.message}" }
            else
                SDKLogger.d("Adapter") { "invokeIfExists missing $methodName ${args.contentToString()}" }
        }
    }

    /** 反射调用 ad.uploadDislikeEvent(label)。 */
    private fun invokeUploadDislikeEvent(ad: Any, label: String) {
        // A missing uploadDislikeEvent is logged at debug; the close is still reported by the
        // caller.
        runCatching {
            // SDK-API: ad.uploadDislikeEvent(String)
            ad.javaClass.getMethod("uploadDislikeEvent", String::class.java).invoke(ad, label)
            SDKLogger.d("Adapter") { "uploadDislikeEvent $label" }
        }.onFailure { e ->
            if (e is NoSuchMethodException) SDKLogger.d("Adapter") { "uploadDislikeEvent missing" }
            else SDKLogger.w("Adapter") { "uploadDislikeEvent failed: ${e.message}" }
        }
    }

    /**
     * 代理未处理方法的默认返回值：
     *   toString → 固定名，基本类型 → 零值，其余 null。
     */
    internal fun proxyDefault(method: Method): Any? {
        // toString gets a fixed name. Every other unhandled method, including equals and hashCode,
        // gets a value by return type: equals gets false, hashCode gets 0, and void or object
        // returns get null. Zero values are needed because a proxy returning null for a primitive
        // return type throws NullPointerException.
        if (method.name == "toString") return "GroMoreCallbackProxy"
        return when (method.returnType) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            Float::class.javaPrimitiveType -> 0f
            Double::class.javaPrimitiveType -> 0.0
            Short::class.javaPrimitiveType -> 0.toShort()
            Byte::class.javaPrimitiveType -> 0.toByte()
            Char::class.javaPrimitiveType -> '\u0000'
            else -> null
        }
    }
}

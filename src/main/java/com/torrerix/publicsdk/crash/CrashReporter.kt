package com.torrerix.publicsdk.crash

import android.app.Application
import com.torrerix.publicsdk.config.RuntimeConfig
import com.torrerix.publicsdk.util.SDKLogger
import com.umeng.umcrash.UMCrash
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Crash 上报门面（UMCrash 装配 + 本地 CrashHandler 双通道）。
 *
 * # 双通道并行
 *
 * 1. **U-APM 通道**：`CrashReporter.init(app, appKey, channel)` → `UMCrash.init(...)`。
 * 2. **本地通道**：安装 `CrashHandler` 作为默认 uncaught handler，并包装此前已安装的 handler。
 *
 * # 检测点
 *  - 缺 umengAppKey 时仅本地通道生效；
 *  - 通过 `testCrash()` 触发一次 RuntimeException 验证双通道。
 */
object CrashReporter {
    /**
     * Holds the installed handler so unregister can compare it by identity and restore the handler
     * it wrapped.
     */
    private val localHandlerRef = AtomicReference<CrashHandler?>(null)
    /**
     * Kept apart from the ref so the compare-and-set alone decides which caller registers or
     * unregisters.
     */
    private val handlerRegistered = AtomicBoolean(false)

    @Volatile
    private var uapmEnabled: Boolean = false

    /**
     * init 双通道：UMCrash（U-APM）+ 本地 CrashHandler。
     */
    fun init(app: Application, umengAppKey: String, channel: String) {
        SDKLogger.i("Crash") { "init — starting U-APM + local channels" }

        // A blank key never reaches UMCrash, so uapmEnabled stays false.
        if (umengAppKey.isBlank()) {
            SDKLogger.w("Crash") { "init — umengAppKey blank, fallback to local-only" }
            initLocalOnly(app)
            return
        }

        try {
            UMCrash.init(app, umengAppKey, channel)
            // 启用 ANR 监听（不可用时仅记录日志）
            try { UMCrash.enableANRLog(true) } catch (e: Throwable) {
                SDKLogger.d("Crash") { "UMCrash.enableANRLog not available: ${e.message}" }
            }
            // Set only after UMCrash.init returns; a failed enableANRLog does not clear it.
            uapmEnabled = true
            // Logs only the first 6 characters of the key.
            SDKLogger.i("Crash") { "U-APM initialized — appKey=${umengAppKey.take(6)}..., channel=$channel" }
        } catch (e: Throwable) {
            SDKLogger.e("Crash") { "UMCrash.init failed: ${e.javaClass.simpleName}: ${e.message}" }
            uapmEnabled = false
        }

        // crash_report_enabled=false 时仅告警，U-APM 仍保持开启
        if (!RuntimeConfig.getBoolean("crash_report_enabled", true)) {
            SDKLogger.w("Crash") { "RuntimeConfig.crash_report_enabled=false, U-APM stays on (友盟无公开暂停 API)" }
        }

        // Runs after UMCrash.init, so the default handler captured next may be the one U-APM
        // installed and gets chained, and both channels see the crash.
        registerLocalHandler(app)
    }

    // ── 本地 CrashHandler 安装 ─────────────────────────

    private fun registerLocalHandler(app: Application) {
        // idempotent CAS：重复 init 直接 skip，避免重复包装 handler
        if (!handlerRegistered.compareAndSet(false, true)) {
            SDKLogger.d("Crash") { "registerLocalHandler — already registered, skip duplicate init" }
            return
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()             // 此刻已安装的 handler（可能为 U-APM 的）
        val handler = CrashHandler(previousUncaughtHandler = previous)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        localHandlerRef.set(handler)
        SDKLogger.i("Crash") { "local CrashHandler registered" }
        // Crashes stored by earlier runs go up now; the loop keeps uploading new ones.
        CrashUploader.start(com.torrerix.publicsdk.PublicSDK.settingsInternal.appId, handler)
    }

    // ── 启停 ──────────────────────────────────────────────────────────

    /**
     * 当 umeng appKey 缺失时单通道本地模式（无 U-APM）。
     */
    fun initLocalOnly(app: Application) {
        SDKLogger.i("Crash") { "initLocalOnly — local handler only" }
        uapmEnabled = false
        registerLocalHandler(app)
    }

    val isUapmEnabled: Boolean get() = uapmEnabled

    // ── 测试入口（故意触发 RuntimeException 验证双通道） ─

    /**
     * 触发一次 RuntimeException 验证双通道。
     */
    fun testCrash() {
        throw RuntimeException("PublicSDK: intentional test crash")
    }

    // ── 卸载 ──────────────────────────────────────────────

    /** 卸载本地 handler，并在可能时还原原 handler */
    fun unregisterLocalHandler() {
        runCatching {
            // The flag is cleared before the restore check, so a later init can register again
            // even when the restore is skipped.
            if (!handlerRegistered.compareAndSet(true, false)) {
                SDKLogger.d("Crash") { "unregisterLocalHandler — handler not registered, no-op" }
                // runCatching is inline, so this returns from unregisterLocalHandler itself.
                return
            }
            val current = Thread.getDefaultUncaughtExceptionHandler()
            val ours = localHandlerRef.getAndSet(null)
            // 只有当前真是我们装的才还原 previous；若宿主 / 其它 SDK 已覆盖，skip restore 避免清掉别人 handler
            if (current === ours && ours != null) {
                Thread.setDefaultUncaughtExceptionHandler(ours.previousUncaughtHandler)
            } else {
                SDKLogger.w("Crash") {
                    "unregisterLocalHandler — current handler != our handler, skip restore to avoid clobbering " +
                        "${current?.javaClass?.simpleName}"
                }
            }
        }.onFailure {
            SDKLogger.w("Crash") { "unregisterLocalHandler threw: ${it.message}" }
        }
    }

    /**
     * Empty when no local handler is registered.
     */
    val pendingCrashFiles: List<File>
        get() = localHandlerRef.get()?.pendingCrashFiles.orEmpty()
}

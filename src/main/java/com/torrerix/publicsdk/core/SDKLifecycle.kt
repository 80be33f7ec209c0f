/*
 * Counts resumed Activities to decide whether the app is in the foreground, and passes foreground,
 * background, resume and pause events to registered listeners. When Umeng is enabled, it also
 * forwards lifecycle and memory signals to MobclickAgent. register installs the object as both
 * activity and component callbacks on the Application, and unregisterAll removes both. Listener
 * calls and MobclickAgent calls are wrapped so that exceptions are logged instead of reaching the
 * framework callback. Flush, kill-process and duration-track calls all go through tryInvoke, which
 * looks up each method by reflection and caches the outcome in paired volatile fields.
 */
package com.torrerix.publicsdk.core

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.torrerix.publicsdk.util.SDKLogger
import com.umeng.analytics.MobclickAgent
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * SDKLifecycle：SDK 级别生命周期协调器（内部）
 */
@Suppress("unused")
internal object SDKLifecycle : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private const val TAG = "Lifecycle"

    /**
     * Only onActivityResumed must be implemented, since the other three default to no-ops, so a
     * listener overrides just the events it needs.
     */
    interface LifecycleListener {
        fun onForeground() {}
        fun onBackground() {}
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity) {}
    }

    /**
     * A copy-on-write list lets callbacks iterate while other threads add or remove listeners; a
     * listener added during a dispatch is not seen by that dispatch.
     */
    private val listeners = CopyOnWriteArrayList<LifecycleListener>()
    /**
     * Counts Activities that are between resume and pause; the count moving up to 1 or down to 0
     * drives the foreground and background events.
     */
    private val resumedCount = AtomicInteger(0)
    @Volatile private var isForeground = true
    @Volatile private var umengEnabled = false

    /**
     * Logs anything the listener throws instead of rethrowing it, so one failing listener cannot
     * stop the forEach loop or crash the lifecycle callback.
     */
    private fun safelyNotify(listener: LifecycleListener, block: (LifecycleListener) -> Unit) {
        try {
            block(listener)
        } catch (t: Throwable) {
            SDKLogger.w(TAG) { "listener ${listener::class.java.simpleName} threw: ${t::class.java.simpleName}: ${t.message}" }
        }
    }

    /**
     * The list allows duplicates, so adding the same listener twice notifies it twice, and remove
     * drops only one copy.
     */
    fun addListener(listener: LifecycleListener) { listeners.add(listener) }
    fun removeListener(listener: LifecycleListener) { listeners.remove(listener) }

    /** 是否至少有一个 Activity 处于 resumed 状态 */
    val inForeground: Boolean
        get() = isForeground

    /**
     * A null application is ignored, and each unregister call is guarded on its own so a failure
     * in the first still lets the second run.
     */
    internal fun unregisterAll(application: android.app.Application?) {
        if (application == null) return
        try {
            application.unregisterActivityLifecycleCallbacks(this)
        } catch (t: Throwable) {
            SDKLogger.w(TAG) { "unregisterActivityLifecycleCallbacks threw: ${t.message}" }
        }
        try {
            application.unregisterComponentCallbacks(this)
        } catch (t: Throwable) {
            SDKLogger.w(TAG) { "unregisterComponentCallbacks threw: ${t.message}" }
        }
    }

    // ==================== 内置 Activity 生命周期行为 ====================
    override fun onActivityResumed(activity: Activity) {
        // Only the resume that takes the count from 0 to 1 fires onForeground; with one Activity
        // already resumed, a second resume yields 2 and sends only onActivityResumed.
        if (resumedCount.incrementAndGet() == 1) {
            isForeground = true
            SDKLogger.d(TAG) { "app moved to foreground" }
            listeners.forEach { safelyNotify(it) { l -> l.onForeground() } }
        }
        // Sent after onForeground, so listeners see the app become foreground before they hear
        // which Activity resumed.
        listeners.forEach { safelyNotify(it) { l -> l.onActivityResumed(activity) } }
        if (umengEnabled) {
            try {
                MobclickAgent.onResume(activity)
            } catch (t: Throwable) {
                SDKLogger.w(TAG) { "MobclickAgent.onResume threw: ${t::class.java.simpleName}: ${t.message}" }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Listeners hear the pause before the count drops, mirroring the resume order.
        listeners.forEach { safelyNotify(it) { l -> l.onActivityPaused(activity) } }
        if (resumedCount.decrementAndGet() <= 0) {
            isForeground = false
            SDKLogger.d(TAG) { "app moved to background" }
            listeners.forEach { safelyNotify(it) { l -> l.onBackground() } }
            if (umengEnabled) {
                val now = System.currentTimeMillis()
                // Limits background flushes to one per 5 seconds; lastFlushAtMs starts at 0 so the
                // first one passes, and after a flush at 10_000 ms a pause at 13_000 is skipped
                // while one at 16_000 flushes.
                if (now - lastFlushAtMs >= 5_000L) {
                    lastFlushAtMs = now
                    tryFlush()
                }
            }
        }
        if (umengEnabled) {
            try {
                MobclickAgent.onPause(activity)
            } catch (t: Throwable) {
                SDKLogger.w(TAG) { "MobclickAgent.onPause threw: ${t::class.java.simpleName}: ${t.message}" }
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        if (!umengEnabled) return
        // The running-level trims are numerically below UI_HIDDEN, so RUNNING_CRITICAL reaches the
        // kill-process call below without a flush.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            tryFlush()
        }
        // Only these two levels also call onKillProcess, using the context held by
        // ContextProvider.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
            level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
        ) {
            try {
                tryOnKillProcess(ContextProvider.context)
                SDKLogger.i(TAG) { "MobclickAgent.onKillProcess called (trim level=$level)" }
            } catch (t: Throwable) {
                SDKLogger.w(TAG) { "MobclickAgent.onKillProcess failed: ${t.message}" }
            }
        }
    }

    override fun onLowMemory() {
        if (umengEnabled) tryFlush()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
    /**
     * The remaining Activity callbacks exist only to satisfy the interface and have no effect.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    // ==================== 注册入口 ====================
    fun register(application: android.app.Application, umengEnabled: Boolean) {
        // The flag is stored before registering, so callbacks fired right after registration
        // already see it.
        this.umengEnabled = umengEnabled
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
        if (umengEnabled) {
            tryOpenActivityDurationTrack()
        }
    }

    /**
     * Holds the time of the last background flush, which pause callbacks share for the throttle.
     */
    @Volatile private var lastFlushAtMs: Long = 0L

    /**
     * Each method field pairs with a flag: resolved with a method means call it, resolved with
     * null means the method was absent and calls are skipped, and unresolved means look it up on
     * next use.
     */
    @Volatile private var flushMethod: java.lang.reflect.Method? = null
    @Volatile private var flushMethodResolved = false
    @Volatile private var onKillProcessMethod: java.lang.reflect.Method? = null
    @Volatile private var onKillProcessResolved = false
    @Volatile private var openDurationTrackMethod: java.lang.reflect.Method? = null
    @Volatile private var openDurationTrackResolved = false

    /**
     * flush：通过反射调用 MobclickAgent.flush()。
     */
    private fun tryFlush() {
        tryInvoke("flush")
        // This line is logged whether or not tryInvoke found and called the method, as are the
        // success logs of the other two wrappers.
        SDKLogger.d(TAG) { "MobclickAgent.flush() invoked via reflection" }
    }

    /**
     * 反射统一路由器：名称分发为各具体的反射缓存与调用。
     */
    private fun tryInvoke(name: String, vararg args: Any?) {
        // Name dispatch picks the matching field pair; a name outside the three gets no cache and
        // is looked up on every call.
        val cached = when (name) {
            "flush" -> flushMethod
            "onKillProcess" -> onKillProcessMethod
            "openActivityDurationTrack" -> openDurationTrackMethod
            else -> null
        }
        val resolved = when (name) {
            "flush" -> flushMethodResolved
            "onKillProcess" -> onKillProcessResolved
            "openActivityDurationTrack" -> openDurationTrackResolved
            else -> false
        }
        val method: Method = if (resolved && cached != null) {
            cached
        } else if (resolved) {
            return
        } else {
            try {
                // Resolves by name alone and stores the result in the matching field pair.
                MobclickAgent::class.java.getMethod(name)
                    .also {
                        when (name) {
                            "flush" -> { flushMethod = it; flushMethodResolved = true }
                            "onKillProcess" -> { onKillProcessMethod = it; onKillProcessResolved = true }
                            "openActivityDurationTrack" -> { openDurationTrackMethod = it; openDurationTrackResolved = true }
                        }
                    }
            } catch (e: NoSuchMethodException) {
                // Absence is cached as resolved-null so later calls return at once; other
                // reflection failures leave the flag unset, so the lookup is retried next time.
                when (name) {
                    "flush" -> { flushMethod = null; flushMethodResolved = true }
                    "onKillProcess" -> { onKillProcessMethod = null; onKillProcessResolved = true }
                    "openActivityDurationTrack" -> { openDurationTrackMethod = null; openDurationTrackResolved = true }
                }
                SDKLogger.d(TAG) { "MobclickAgent.$name not present, skip (no-op)" }
                return
            } catch (t: Throwable) {
                SDKLogger.w(TAG) { "MobclickAgent.$name reflection failed: ${t.message}" }
                return
            }
        }
        try {
            // A null receiver calls the method statically, and args are spread as its arguments.
            method.invoke(null, *args)
        } catch (t: Throwable) {
            SDKLogger.w(TAG) { "MobclickAgent.$name invoke failed: ${t.message}" }
        }
    }

    /**
     * 反射调用 MobclickAgent.onKillProcess(Context)。
     */
    private fun tryOnKillProcess(ctx: Context) {
        tryInvoke("onKillProcess", ctx)
        SDKLogger.i(TAG) { "MobclickAgent.onKillProcess called" }
    }

    /**
     * 反射调用 MobclickAgent.openActivityDurationTrack(true)。
     */
    private fun tryOpenActivityDurationTrack() {
        tryInvoke("openActivityDurationTrack", true)
        SDKLogger.d(TAG) { "MobclickAgent.openActivityDurationTrack(true) opened" }
    }
}

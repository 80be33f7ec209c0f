package com.torrerix.publicsdk.oaid

import android.content.Context
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.util.SDKLogger
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * OAID 异步拉取 + SP 缓存。
 *
 * 三个核心对外 API：
 *  - [init]         SDK 启动调用 → 后台并发加载 SP 到内存（不写回）
 *  - [startRefresh] 后台发起一次实时拉取（去重复用进行中任务，不阻塞调用方）
 *  - [await]        挂起等进行中拉取完成（无则发起一次，带超时）+ 返回最新 OAID；超时则返回 cached
 */
internal object OAIDSupplier {
    /**
     * The preferences file and key hold the last non-empty OAID a fetch returned; readFromPrefs
     * and writeToPrefs both use them.
     */
    private const val PREFS_NAME = "public_sdk_oaid_cache"
    private const val KEY_OAID = "oaid"
    /**
     * TIMEOUT_MS limits the wait for the library callback in fetchAndCache and is also the default
     * limit in await, so with defaults the two 3 s limits run at the same time.
     */
    private const val TIMEOUT_MS = 3_000L

    private val scope = SdkScopes.io()

    /**
     * initLoadJob is used only to avoid starting a second preferences load while one is still
     * active.
     */
    @Volatile
    private var initLoadJob: Job? = null

    /**
     * inFlight holds the live fetch; startRefresh replaces it only once it is no longer active, so
     * repeated callers share one fetch.
     */
    @Volatile
    private var inFlight: Job? = null

    /**
     * An empty cached means no OAID is known yet; the preferences load fills it only while it is
     * still empty, but any non-empty fetch overwrites it, so a live value wins over the stored
     * one.
     */
    @Volatile
    internal var cached: String = ""

    /**
     * 后台预加载 SP cache 到内存（仅当内存 cached 仍为空时采用）。
     * 若已有进行中的加载任务，则直接返回，不重复发起。
     */
    fun init() {
        if (initLoadJob != null && initLoadJob!!.isActive) return
        initLoadJob = scope.launch {
            val loaded = withContext(Dispatchers.IO) { readFromPrefs() }
            if (loaded.isNotEmpty()) {
                // If a fetch finished before the stored value arrived, the older stored value is
                // dropped.
                if (cached.isEmpty()) {
                    cached = loaded
                    SDKLogger.d("OAID") {
                        "init — async load from SP done, len=${loaded.length}"
                    }
                } else {
                    SDKLogger.d("OAID") {
                        "init — SP load superseded by live fetch, len=${loaded.length} (cached unchanged)"
                    }
                }
            } else {
                SDKLogger.d("OAID") { "init — async load from SP empty" }
            }
        }
    }

    /**
     * 后台发起一次实时拉取（仅当没有进行中的拉取才发），去重复用支持反复调用。
     */
    fun startRefresh(): Job {
        // 短期 in-flight 检查
        inFlight?.let {
            // This check runs without the lock so the common case of an active fetch returns at
            // once.
            if (it.isActive) {
                SDKLogger.d("OAID") { "startRefresh — already in flight, return existing" }
                return it
            }
        }
        // Checking again under the lock means two threads that both saw no active job still start
        // only one fetch.
        synchronized(this) {
            inFlight?.let {
                if (it.isActive) return it
            }
            val job = scope.launch { fetchAndCache() }
            inFlight = job

            return job
        }
    }

    /**
     * 挂起等进行中的拉取完成（无则发起一次），返回最新的 cached。超时则直接返回 cached。
     */
    suspend fun await(timeoutMs: Long = TIMEOUT_MS): String {
        val job = startRefresh()  // 自动复用进行中的
        // On timeout only the join is cancelled; the fetch keeps running in scope and may update
        // cached later, while this call returns whatever cached holds now, possibly empty.
        return withTimeoutOrNull(timeoutMs) {
            job.join()
            cached
        } ?: cached
    }

    /** 同步读内存，不发起拉取不阻塞。 */
    fun cached(): String = cached

    /** Alias for [await] with the default timeout. */
    suspend fun get(): String = await()

    // ── Internal: bridge the OAID library's IGetter + DeviceID, persist to SP ─────
    internal suspend fun fetchAndCache() {
        SDKLogger.d("OAID") { "fetchAndCache start" }
        val value = withContext(Dispatchers.IO) {
            // The CompletableDeferred turns the callback into a suspend value; only the first
            // complete counts and later ones are ignored.
            val result = CompletableDeferred<String?>()
            try {
                DeviceID.getOAID(ContextProvider.context, object : IGetter {
                    override fun onOAIDGetComplete(oaid: String?) {
                        if (oaid.isNullOrEmpty()) {
                            SDKLogger.w("OAID") { "DeviceID.getOAID.onOAIDGetComplete: empty/null" }
                        } else {
                            SDKLogger.d("OAID") { "DeviceID.getOAID.onOAIDGetComplete: len=${oaid.length} prefix=${oaid.take(6)}" }
                        }
                        result.complete(oaid)
                    }

                    override fun onOAIDGetError(error: Exception?) {
                        SDKLogger.w("OAID") { "DeviceID.getOAID.onOAIDGetError: ${error?.javaClass?.simpleName}: ${error?.message}" }
                        // An error completes with null, which ends up as an empty string in the
                        // same way as a timeout.
                        result.complete(null)
                    }
                })
            } catch (t: Throwable) {
                SDKLogger.w("OAID") { "DeviceID.getOAID threw synchronously: ${t.javaClass.simpleName}: ${t.message}" }
                // A synchronous throw returns an empty string at once instead of waiting for a
                // callback that may never come.
                return@withContext ""
            }
            // A timeout and a null result both become "", so the caller only has to check for
            // empty.
            withTimeoutOrNull(TIMEOUT_MS) { result.await() } ?: ""
        }

        // On an empty result, cached and the stored value both stay as they were.
        if (value.isNotEmpty()) {
            cached = value
            writeToPrefs(value)
            SDKLogger.i("OAID") { "fetchAndCache — got new OAID, len=${value.length}, prefix=${value.take(6)}" }
        } else {
            SDKLogger.w("OAID") { "fetchAndCache — empty after ${TIMEOUT_MS}ms (cached unchanged)" }
        }
    }

    /**
     * A missing key, a null value or any thrown error all read as "".
     */
    internal fun readFromPrefs(): String = try {
        ContextProvider.context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_OAID, "") ?: ""
    } catch (t: Throwable) {
        SDKLogger.w("OAID") { "readFromPrefs failed: ${t.message}" }
        ""
    }

    /**
     * apply saves in the background; a failure is only logged, and the new value stays in memory.
     */
    private fun writeToPrefs(value: String) {
        try {
            ContextProvider.context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_OAID, value)
                .apply()
        } catch (t: Throwable) {
            SDKLogger.w("OAID") { "writeToPrefs failed: ${t.message}" }
        }
    }
}

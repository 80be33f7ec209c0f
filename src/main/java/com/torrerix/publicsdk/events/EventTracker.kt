/*
 * Queues analytics events in local storage and uploads them in batches to an ingest API. init
 * stores app metadata, marks the tracker ready and starts a periodic loop. track checks and
 * enqueues events and may start an early flush. flushOnce is the single upload path, used by the
 * loop, by flushNow and by track. A mutex taken with tryLock lets only one flush run at a time,
 * and a failure timestamp holds back size-triggered flushes after a retryable error.
 */
package com.torrerix.publicsdk.events

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.events.model.EventBatchIngestRequest
import com.torrerix.publicsdk.events.model.EventIngestRequest
import com.torrerix.publicsdk.util.NetworkUtils
import com.torrerix.publicsdk.util.SDKLogger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * 事件批量上报管理器。
 *
 * 约束：
 * - [flushLock] 串行化 flush，避免连续 flush 抢批
 */
object EventTracker {

    /**
     * Checked first by track, flushNow, pendingCount and flushOnce; nothing in this object sets it
     * back to false.
     */
    @Volatile private var initialized = false
    @Volatile private var appKey: String = ""
    @Volatile private var appVersion: String = ""
    @Volatile private var channel: String = "unknown"

    /** flush 周期（默认 30s） */
    @Volatile var flushIntervalMs: Long = 30_000L

    /** 单批最大事件数（默认 100） */
    @Volatile var maxBatch: Int = 100

    /** 单事件最大重试次数（默认 3） */
    @Volatile var maxRetries: Int = 3

    /**
     * Lazy, so storage is created on first use; pendingCount before init never touches it.
     */
    private val storage: EventStorage by lazy { EventStorage() }
    private val scope = SdkScopes.io()
    private val flushLock = Mutex()
    private val flushJobRef = AtomicReference<Job?>(null)
    /**
     * Time of the last retryable failure, or 0 after a success; only the size trigger in track
     * reads it.
     */
    @Volatile private var lastFailedFlushAt: Long = 0L

    // ==================== 初始化 ====================

    fun init(appKey: String, appVersion: String, channel: String) {
        this.appKey = appKey
        this.appVersion = appVersion
        this.channel = channel
        // Written after the fields above; as a volatile write it lets any thread that reads
        // initialized as true also see the new appKey, version and channel.
        this.initialized = true

        SDKLogger.i("EventTracker") {
            "init — appKey=$appKey, appVersion=$appVersion, channel=$channel"
        }

        // Calling init again restarts the loop; startFlushLoop cancels the previous job, so one
        // loop remains.
        startFlushLoop()
    }

    // ==================== 公开 API ====================

    /**
     * 记录事件。
     *
     * 调用方负责传入完整的 [eventCode]。eventCode 为空或长度超 64 时丢弃并打 WARN。
     *
     * @param eventCode   完整事件码
     * @param properties  扩展字段
     * @param displayName 显示名称（超 128 截断）
     * @param description 描述（超 4096 截断）
     * @param category    分类（超 32 截断）
     */
    @JvmOverloads
    fun track(
        eventCode: String,
        properties: Map<String, Any> = emptyMap(),
        displayName: String? = null,
        description: String? = null,
        category: String? = null
    ) {
        if (!initialized) {
            SDKLogger.w("EventTracker") { "track skipped — not initialized, code=$eventCode" }
            return
        }

        // isBlank also rejects codes made only of whitespace.
        if (eventCode.isBlank()) {
            SDKLogger.w("EventTracker") { "track skipped — eventCode is blank" }
            return
        }

        // The limit is inclusive: a 64-character code is kept and a 65-character one is dropped.
        if (eventCode.length > 64) {
            SDKLogger.w("EventTracker") { "track skipped — eventCode length > 64, code=$eventCode" }
            return
        }

        val clampedDisplayName = trimToLength(displayName, 128, "displayName")
        val clampedDescription = trimToLength(description, 4096, "description")
        val clampedCategory = trimToLength(category, 32, "category")

        // The deviceId captured here may be replaced at flush time by applyDeviceId.
        val event = EventIngestRequest(
            AuthManager.deviceId,
            eventCode,  // 原样保留，长度已校验
            "main",
            appVersion,
            channel,
            properties,
            System.currentTimeMillis(),
            clampedDisplayName,
            clampedDescription,
            clampedCategory
        )

        try {
            storage.enqueue(event)
        } catch (e: Exception) {
            // A failed enqueue loses the event, and no flush is triggered for it.
            SDKLogger.w("EventTracker") { "enqueue failed — code=$eventCode: ${e.message}" }
            return
        }

        SDKLogger.v("EventTracker") {
            "track — code=$eventCode, queueSize=${storage.getCount()}"
        }

        // Each call at or above maxBatch launches a flush, unless a flush failed within the last
        // flushIntervalMs. Overlapping launches are dropped by tryLock in flushOnce.
        if (storage.getCount() >= maxBatch &&
            System.currentTimeMillis() - lastFailedFlushAt >= flushIntervalMs
        ) {
            // 达到 maxBatch 立即触发一次 flush（不等下个周期）
            scope.launch { flushOnce() }
        }
    }

    fun flushNow() {
        if (!initialized) return
        // Not throttled by lastFailedFlushAt; if a flush is already running, this launch returns
        // at tryLock without sending anything.
        scope.launch { flushOnce() }
    }

    fun pendingCount(): Int = if (initialized) storage.getCount() else 0

    // ==================== 内部 ====================

    /**
     * 每条 event 的 deviceId 在 flush 时从 AuthManager 重新读取；当前 deviceId 非空且不同时替换。
     */
    private fun applyDeviceId(event: EventIngestRequest): EventIngestRequest {
        val currentId = AuthManager.deviceId
        // Example: for an event stored with id "a" and a current id of "b", a copy carrying "b" is
        // sent; if the current id is blank, the event keeps "a".
        return if (currentId.isBlank() || currentId == event.deviceId) event
        else event.copy(deviceId = currentId)
    }

    /**
     * 执行一次 flush（串行化）。
     *
     * 响应处理：
     * - 成功 → 整批 delete
     * - NonRetryableException → 整批 delete（不应重试）
     * - 其他失败 → 重试计数 +1
     */
    private suspend fun flushOnce() {
        if (!initialized) return
        // tryLock does not suspend, so a second caller returns at once instead of waiting behind
        // the running flush; this return sits before try, so finally only unlocks a lock this call
        // holds.
        if (!flushLock.tryLock()) return

        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                SDKLogger.d("EventTracker") { "flush skipped — no network" }
                return
            }

            // Events already past the retry limit are purged before selection, so they are never
            // part of this batch.
            storage.deleteExcessRetries(maxRetries)

            // 单批上限 200
            val effectiveBatch = maxBatch.coerceAtMost(200)
            // Example: with maxBatch at 500, this query takes at most 200, while track still
            // triggers only once 500 events are queued.
            val batch = storage.queryBatch(effectiveBatch)
            if (batch.isEmpty()) {
                SDKLogger.v("EventTracker") { "flush — queue empty" }
                return
            }

            val rawEvents = batch.map { applyDeviceId(it.event) }
            val request = EventBatchIngestRequest(rawEvents)
            SDKLogger.d("EventTracker") {
                "flush — batch=${request.events.size}, queue=${storage.getCount()}"
            }

            val result = EventsApiClient.ingest(appKey, request)

            result.fold(
                onSuccess = { response ->
                    val ids = batch.map { it.id }
                    storage.delete(ids)
                    lastFailedFlushAt = 0L
                    SDKLogger.i("EventTracker") {
                        "flush OK — sent=${request.events.size}, accepted=${response.accepted}"
                    }
                },
                onFailure = { error ->
                    when (error) {
                        is EventsApiClient.NonRetryableException -> {
                            // Non-retryable errors delete the batch just as success does, but
                            // leave lastFailedFlushAt unchanged.
                            storage.delete(batch.map { it.id })
                            SDKLogger.w("EventTracker") {
                                "flush dropped (non-retryable, code=${error.code}) — ${error.message}"
                            }
                        }
                        else -> {
                            storage.incrementRetryCount(batch.map { it.id })
                            // Example: a failure at t=100000 with a 30000 ms interval blocks
                            // size-triggered flushes in track until t=130000; the loop and
                            // flushNow still run.
                            lastFailedFlushAt = System.currentTimeMillis()
                            SDKLogger.w("EventTracker") { "flush failed — ${error.message}, will retry" }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // Exceptions from storage or the network check are logged and swallowed, and retry
            // counts are not incremented on this path.
            SDKLogger.w("EventTracker") { "flush exception — ${e.message}" }
        } finally {
            // Runs on every path after the lock is taken, including the early returns for no
            // network or an empty queue.
            flushLock.unlock()
        }
    }

    private fun startFlushLoop() {
        val job = scope.launch {
            while (isActive) {
                // flushIntervalMs is read again on each pass, so a change affects the next wait;
                // the first flush comes one interval after init.
                delay(flushIntervalMs)
                flushOnce()
            }
        }
        // getAndSet swaps atomically, so when init calls overlap, each cancels exactly the job it
        // replaced.
        val old = flushJobRef.getAndSet(job)
        old?.cancel()
        SDKLogger.d("EventTracker") {
            "flush loop started — interval=${flushIntervalMs}ms, batch=$maxBatch"
        }
    }

    /** 硬截断字段值；超长打 WARN 不抛异常 */
    private fun trimToLength(value: String?, max: Int, fieldName: String): String? {
        if (value == null) return null
        if (value.length <= max) return value
        SDKLogger.w("EventTracker") {
            "field '$fieldName' truncated — len=${value.length} > max=$max"
        }
        // Keeps the first max characters; a 200-character displayName becomes its first 128.
        return value.substring(0, max)
    }
}

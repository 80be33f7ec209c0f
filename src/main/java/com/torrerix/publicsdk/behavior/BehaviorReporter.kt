/*
 * Sends behavior events for an appKey to the server in the background, after two gates. report
 * drops a repeat of the same device and behavior key within one second. It claims that key in
 * lastReportAt with atomic map calls, so only one of two concurrent callers goes on. The surviving
 * call launches on the IO scope, where waitForRateSlot counts sends per wall-clock second in
 * rateBucket and suspends past the next second boundary once 20 are used. init must run before
 * report, which otherwise logs and returns.
 */
package com.torrerix.publicsdk.behavior

import com.torrerix.publicsdk.behavior.model.BehaviorRequest
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * 行为上报——双层防护：
 *
 * 1. 同 (deviceId, behaviorKey) 1 秒内同一条 → SDK 端去重，**只发首次**
 * 2. 全 appKey 全局限流 20 req/s，超限的请求等到下一秒再发
 *
 * 内部用 [SDKLogger] 记日志。
 */
object BehaviorReporter {

    private const val GLOBAL_RATE_PER_SEC = 20
    private const val DEDUP_WINDOW_MS = 1000L

    private val scope = SdkScopes.io()

    private var appKey: String = ""

    /** 同 (deviceId|behaviorKey) 的上次上报时间；用于 1s 去重 */
    private val lastReportAt = ConcurrentHashMap<String, Long>()

    /** 每秒剩余配额 */
    private val rateBucket = ConcurrentHashMap<Long, Int>() // key: second (System.currentTimeMillis() / 1000)

    /**
     * 初始化。
     */
    fun init(appKey: String) {
        this.appKey = appKey
        initialized = true
        SDKLogger.d("Behavior") { "init — appKey=$appKey, dedupWindow=${DEDUP_WINDOW_MS}ms, rateLimit=${GLOBAL_RATE_PER_SEC}/s" }
    }

    private var initialized = false

    internal fun cancelScope() {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * 上报一次行为。
     *
     * @param deviceId 设备 ID（不能为空白）
     * @param behaviorKey 行为标识
     * @param behaviorValue 强度值，默认 1.0
     *
     * 调用方不需要 try/catch —— 内部已 swallow 异常，只记日志。
     */
    fun report(deviceId: String, behaviorKey: String, behaviorValue: Double = 1.0) {
        if (!initialized) {
            SDKLogger.w("Behavior") { "report skipped — not initialized" }
            return
        }
        if (deviceId.isBlank()) {
            SDKLogger.w("Behavior") { "report skipped — deviceId blank" }
            return
        }

        val now = System.currentTimeMillis()
        val dedupKey = "$deviceId|$behaviorKey"

        // === 双层防护 ===
        // Layer 1: 1s 同 key 去重
        val lastTs = lastReportAt[dedupKey]
        // Example: a last report at 10,000 ms and now 10,600 ms gives 600 < 1000, so this one is
        // dropped; at 11,000 ms the gap equals the window and the report goes on.
        if (lastTs != null && now - lastTs < DEDUP_WINDOW_MS) {
            SDKLogger.d("Behavior") { "report dedup — key=$behaviorKey, drop (last=${now - lastTs}ms ago)" }
            return
        }
        // putIfAbsent covers a first-seen key, and replace succeeds only if the stored time is
        // still lastTs; if another thread wrote first, claimed is false. The timestamp stays even
        // if the send later fails.
        val claimed = if (lastTs == null) lastReportAt.putIfAbsent(dedupKey, now) == null else lastReportAt.replace(dedupKey, lastTs, now)
        if (!claimed) {
            SDKLogger.d("Behavior") { "report dedup — key=$behaviorKey, drop (concurrent)" }
            return
        }

        SDKLogger.d("Behavior") { "report — key=$behaviorKey, value=$behaviorValue, device=${deviceId.take(8)}..." }

        // report returns at once and the send runs on the scope. cancelScope stops the sends still
        // running.
        scope.launch {
            try {
                // Layer 2: 全局 20/s 限流（超了就等到下一秒）
                waitForRateSlot()

                val body = BehaviorRequest(
                    deviceId = deviceId,
                    behaviorKey = behaviorKey,
                    behaviorValue = behaviorValue,
                )
                val result = SecureNetwork.post<Unit>(
                    url = "/api/v1/app/$appKey/behavior",
                    body = body,
                )
                // Both outcomes end only in the log.
                result.fold({ it.toUnitResult() }, { Result.failure(it) })
                    .onSuccess {
                        SDKLogger.d("Behavior") { "report OK — $behaviorKey" }
                    }
                    .onFailure {
                        SDKLogger.w("Behavior") { "report failed — $behaviorKey: ${it.message}" }
                    }
            } catch (e: Exception) {
                SDKLogger.e("Behavior") { "report exception — $behaviorKey: ${e.message}" }
            }
        }
    }

    /**
     * 全局 20 req/s 限流。当前秒配额用完时，睡到下一秒再放行。
     */
    private suspend fun waitForRateSlot() {
        val nowMs = System.currentTimeMillis()
        val nowSec = nowMs / 1000

        // Drops the counts of earlier seconds.
        rateBucket.keys.removeIf { it < nowSec }
        // 当前秒的剩余配额
        val remaining = rateBucket.compute(nowSec) { _, left -> (left ?: GLOBAL_RATE_PER_SEC) - 1 } ?: -1
        if (remaining >= 0) return // OK

        // 超限 —— 睡到下一秒再说
        val sleepMs = 1000 - (System.currentTimeMillis() % 1000)
        SDKLogger.d("Behavior") { "rate limit hit, sleeping ${sleepMs}ms before retry" }
        delay(sleepMs)
        waitForRateSlot()
    }
}

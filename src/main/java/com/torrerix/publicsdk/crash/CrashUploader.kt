package com.torrerix.publicsdk.crash

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.crash.model.CrashBatchIngestRequest
import com.torrerix.publicsdk.crash.model.CrashIngestRequest
import com.torrerix.publicsdk.util.NetworkUtils
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Daemon flush coroutine for crash reports buffered on disk by [CrashHandler].
 *
 *  - reports are sent in batches of at most [maxBatch] (default 100)
 *  - flush cadence [flushIntervalMs] (default 30s, configurable)
 *  - on success or a non-retryable error: drop the batch (files deleted).
 *  - on any other failure: keep files on disk for next flush.
 */
object CrashUploader {

    /** 30s default flush cadence. */
    @Volatile var flushIntervalMs: Long = 30_000L

    /** Maximum number of crash files sent per flush (default 100). */
    @Volatile var maxBatch: Int = 100

    private val scope = SdkScopes.io()
    private val flushLock = Mutex()
    private val flushJobRef = AtomicReference<Job?>(null)
    private val gson = Gson()

    @Volatile private var appKey: String = ""
    private val localHandlerRef = AtomicReference<CrashHandler?>(null)

    /**
     * Begin periodic flushing. Subsequent calls cancel and replace the loop.
     *
     * @param appKey sdk appKey
     * @param handler CrashHandler whose buffer is being flushed
     */
    internal fun start(appKey: String, handler: CrashHandler) {
        CrashUploader.appKey = appKey
        localHandlerRef.set(handler)

        val newJob = scope.launch {
            // Initial flush on start.
            flushOnce()
            while (isActive) {
                // The interval is read on every iteration, so a change to flushIntervalMs applies
                // from the next wait onward.
                delay(flushIntervalMs)
                flushOnce()
            }
        }
        // The new loop is published before the old one is cancelled, so both may run briefly; the
        // flush lock keeps their passes from overlapping.
        val previous = flushJobRef.getAndSet(newJob)
        previous?.cancel()
        SDKLogger.i("CrashUploader") { "start — appKey=$appKey, interval=${flushIntervalMs}ms, batch=$maxBatch" }
    }

    /** Trigger an immediate out-of-band flush. */
    fun flushNow() {
        scope.launch { flushOnce() }
    }

    /** Single flush pass; does nothing if another pass holds the lock. */
    internal suspend fun flushOnce() {
        val handler = localHandlerRef.get() ?: return
        // A pass that finds the lock held returns at once and is not queued, so flushNow during a
        // running pass does nothing extra.
        if (!flushLock.tryLock()) {
            return
        }
        // The try begins only after the lock is taken, so the finally unlock never runs for a lock
        // this pass does not hold.
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                SDKLogger.d("CrashUploader") { "flush skipped — no network" }
                return
            }
            val files = handler.pendingCrashFiles
            if (files.isEmpty()) {
                SDKLogger.v("CrashUploader") { "flush — no pending files" }
                return
            }
            // Snapshot the batch.
            val batch = files.take(maxBatch)
            val sent = batch.mapNotNull { file -> readCrashRequest(file)?.let { file to it } }
            val requests = sent.map { it.second }
            if (requests.isEmpty()) {
                // All files malformed — leave them on disk.
                SDKLogger.w("CrashUploader") { "flush — all files malformed, leaving on disk" }
                return
            }

            // Device ids are backfilled at send time, so crashes recorded before the id was known
            // still carry it.
            val fixed = requests.map { req -> applyDeviceId(req) }

            val batchRequest = CrashBatchIngestRequest(crashes = fixed)
            SDKLogger.d("CrashUploader") {
                "flush — files=${files.size}, batch=${batchRequest.crashes.size}, acceptedDevices=${AuthManager.deviceId.take(6)}..."
            }

            val result = CrashesApiClient.ingest(appKey, batchRequest)
            // Only NonRetryableException leads to deletion. Every other failure keeps the files.
            val nonRetryable = result.exceptionOrNull() as? CrashesApiClient.NonRetryableException
            when {
                result.isSuccess -> {
                    val response = result.getOrThrow()
                    // The sent files are dropped from disk even if accepted < sent.
                    val removed = sent.map { it.first }
                    removed.forEach { handler.deleteCrashFile(it) }
                    SDKLogger.i("CrashUploader") {
                        "flush OK — sent=${batchRequest.crashes.size}, accepted=${response.accepted}, deleted=${removed.size} files"
                    }
                }
                nonRetryable != null -> {
                    // Non-retryable error — drop the batch from disk.
                    val removed = sent.map { it.first }
                    removed.forEach { handler.deleteCrashFile(it) }
                    SDKLogger.w("CrashUploader") {
                        "flush dropped (non-retryable, code=${nonRetryable.code}) — ${nonRetryable.message}, deleted ${removed.size} files"
                    }
                }
                else -> {
                    // Any other failure — keep files for retry on next flush.
                    SDKLogger.w("CrashUploader") {
                        "flush failed — ${result.exceptionOrNull()?.message}, files kept for retry"
                    }
                }
            }
        } catch (e: Exception) {
            SDKLogger.w("CrashUploader") { "flush exception — ${e.message}" }
        } finally {
            flushLock.unlock()
        }
    }

    /**
     * Backfills the current device id into a request that was written with a different
     * (e.g. empty) one, as long as the current device id is known.
     */
    private fun applyDeviceId(req: CrashIngestRequest): CrashIngestRequest {
        val currentDeviceId = AuthManager.deviceId
        return if (currentDeviceId.isNotBlank() && currentDeviceId != req.deviceId) {
            req.copy(deviceId = currentDeviceId)
        } else req
    }

    private fun readCrashRequest(file: File): CrashIngestRequest? {
        return try {
            // Gson reads JSON numbers in an untyped map as Double, so ts is converted through
            // Number.
            val mapType = object : TypeToken<Map<String, Any?>>() {}.type
            // An empty file makes Gson return null, and the non-null assignment then throws, so
            // that file is skipped.
            val raw: Map<String, Any?> = gson.fromJson(file.readText(), mapType)
            // This return leaves readCrashRequest, not just run, so a blank or missing stackTrace
            // skips the file.
            val stackTrace = (raw["stackTrace"] as? String)?.takeIf { it.isNotBlank() } ?: run {
                SDKLogger.w("CrashUploader") { "skip ${file.name} — missing stackTrace" }
                return null
            }
            CrashIngestRequest(
                deviceId = (raw["deviceId"] as? String) ?: "",
                appType = (raw["appType"] as? String) ?: "main",
                channel = (raw["channel"] as? String) ?: "",
                appVersion = (raw["appVersion"] as? String) ?: "",
                platform = (raw["platform"] as? String) ?: "android",
                osVersion = (raw["osVersion"] as? String) ?: "",
                deviceModel = (raw["deviceModel"] as? String) ?: "",
                deviceBrand = (raw["deviceBrand"] as? String) ?: "",
                crashType = (raw["crashType"] as? String)
                    ?.takeIf { it in CrashIngestRequest.VALID_CRASH_TYPES }
                    ?: "java_crash",
                fatal = (raw["fatal"] as? Boolean) ?: true,
                exceptionName = (raw["exceptionName"] as? String) ?: "",
                exceptionMessage = (raw["exceptionMessage"] as? String) ?: "",
                stackTrace = stackTrace,
                threadName = (raw["threadName"] as? String) ?: "",
                extra = (raw["extra"] as? Map<String, Any>) ?: emptyMap(),
                ts = (raw["ts"] as? Number)?.toLong() ?: System.currentTimeMillis(),
            )
        } catch (e: Exception) {
            SDKLogger.w("CrashUploader") { "readCrashRequest ${file.name} failed: ${e.message}" }
            null
        }
    }

    /** Number of crash files currently buffered. */
    fun pendingCount(): Int = localHandlerRef.get()?.pendingCrashFiles?.size ?: 0
}

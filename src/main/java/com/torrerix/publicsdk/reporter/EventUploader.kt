/*
 * Keeps analytics events in a local cache and replays them to Umeng's MobclickAgent in batches.
 * Creating the object registers it as a lifecycle listener. Foreground starts a loop that waits a
 * jittered interval and then flushes, and background cancels that loop and runs one last flush.
 * Each flush holds a mutex, and it skips when offline, in REVIEW mode or without privacy consent.
 * Otherwise it removes entries past the retry limit, replays one batch, deletes what succeeded and
 * raises the retry count of what failed.
 */
package com.torrerix.publicsdk.reporter

import android.app.Activity
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.SDKMode
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.SDKLifecycle
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.privacy.PrivacyManager
import com.torrerix.publicsdk.reporter.model.Event
import com.torrerix.publicsdk.util.NetworkUtils
import com.torrerix.publicsdk.util.SDKLogger
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object EventUploader : SDKLifecycle.LifecycleListener {

    private val cache = EventCache()
    private val scope = SdkScopes.io()
    /**
     * Holds the current periodic loop, so it can be cancelled or swapped for a new one.
     */
    private val flushJobRef = AtomicReference<Job?>(null)
    /**
     * Lets only one flush run at a time, so the final background flush and a loop flush never read
     * and replay the same batch.
     */
    private val flushMutex = Mutex()

    init {
        SDKLifecycle.addListener(this)
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onForeground() {
        SDKLogger.d("EventUploader") { "onForeground — starting periodic flush" }
        startPeriodicFlush()
    }

    override fun onBackground() {
        SDKLogger.d("EventUploader") { "onBackground — final flush" }
        stopPeriodicFlush()
        // Runs outside the loop's job, so the cancel in stopPeriodicFlush does not stop this last
        // flush.
        scope.launch { flushOnce() }
    }

    private fun startPeriodicFlush() {
        val newJob = scope.launch {
            while (isActive) {
                // The interval is treated as seconds, so a value of 30 gives a 30000 ms wait.
                delay(EventPolicy.getJitteredInterval() * 1000)
                flushOnce()
            }
        }
        // The new loop is stored first and the old one is cancelled after, so repeated
        // onForeground calls leave one loop referenced instead of stacking them.
        flushJobRef.getAndSet(newJob)?.cancel()
    }

    private fun stopPeriodicFlush() {
        flushJobRef.getAndSet(null)?.cancel()
    }

    private suspend fun flushOnce() {
        flushMutex.withLock {
        try {
            // withLock is inline, so these returns leave flushOnce and still release the mutex.
            if (!NetworkUtils.isNetworkAvailable()) return
            if (PublicSDK.currentMode == SDKMode.REVIEW) {
                SDKLogger.d("EventUploader") { "flushOnce — REVIEW mode, skip replay" }
                return
            }
            if (!PrivacyManager.isAccepted()) {
                SDKLogger.d("EventUploader") { "flushOnce — privacy not accepted, skip replay" }
                return
            }

            val snap = EventPolicy.snapshot()
            val maxRetries = snap.maxRetries

            val batchSize = EventPolicy.getJitteredBatchSize()

            // Runs before the query, so entries that used up their retries never reach the batch.
            cache.deleteExcessRetries(maxRetries)

            val batch = cache.queryUploadBatch(batchSize)
            if (batch.isEmpty()) return
            SDKLogger.d("EventUploader") { "flushOnce — batch=${batch.size}, maxRetries=$maxRetries" }

            val successIds = mutableListOf<Long>()
            val failedIds = mutableListOf<Long>()

            for (item in batch) {
                try {
                    replayToUmeng(item.event)
                    successIds.add(item.id)
                } catch (e: Exception) {
                    failedIds.add(item.id)
                }
            }

            if (successIds.isNotEmpty()) {
                cache.delete(successIds)
                SDKLogger.d("EventUploader") { "replay OK: ${successIds.size}/${batch.size}" }
            }
            failedIds.forEach { cache.incrementRetryCount(it) }
            if (failedIds.isNotEmpty()) {
                SDKLogger.w("EventUploader") { "replay failed: ${failedIds.size}/${batch.size}" }
            }
        } catch (e: Exception) {
            SDKLogger.w("EventUploader") { "flushOnce failed: ${e.message}" }
        }
        }
    }

    private fun replayToUmeng(event: com.torrerix.publicsdk.reporter.model.Event) {
        // Returning here does not throw, so the caller counts the event as a success and deletes
        // it from the cache.
        if (!PublicSDK.umengEnabled) return
        // The capacity adds 4 for the reserved keys set below.
        val propMap = HashMap<String, Any>(event.properties.size + 4)
        // Null values are dropped because the map holds non-null values.
        event.properties.forEach { (k, v) ->
            v?.let { propMap[k] = it }
        }
        // The reserved keys are set after the properties, so they replace any properties with the
        // same names.
        propMap["_session_id"] = event.sessionId
        propMap["_sdk_event"] = true
        propMap["_replay"] = true
        if (!event.deviceId.isBlank()) {
            propMap["_device_id"] = event.deviceId
        }
        MobclickAgent.onEventObject(
            ContextProvider.context,
            event.eventName,
            propMap
        )
    }

    fun clearCache() {
        cache.clear()
    }

    fun pendingCount(): Int = cache.getCount()

    /**
     * Clears the stored loop, so a later onForeground starts a new one.
     */
    internal fun cancelScope() {
        flushJobRef.getAndSet(null)?.cancel()
        // Running launches stop; the scope itself stays usable for a later init.
        scope.coroutineContext.cancelChildren()
    }

}

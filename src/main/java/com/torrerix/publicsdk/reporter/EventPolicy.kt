package com.torrerix.publicsdk.reporter

import com.torrerix.publicsdk.config.ConfigKeys
import com.torrerix.publicsdk.config.RuntimeConfig
import kotlin.random.Random

/** Upload policy of the event reporter, read from the runtime config keys `tracker_*` / `obfuscation_*`. */
internal object EventPolicy {

    data class EventPolicySnapshot(
        val sampleRate: Double,
        val batchSize: Int,
        val uploadIntervalSeconds: Long,
        val minFlushCount: Int,
        val maxRetries: Int,
        val obfuscationEnabled: Boolean,
        val intervalJitter: Double,
        val batchJitter: Double,
    )

    fun snapshot(): EventPolicySnapshot = EventPolicySnapshot(
        sampleRate = RuntimeConfig.getDouble(ConfigKeys.TRACKER_SAMPLE_RATE, 1.0),
        batchSize = RuntimeConfig.getInt(ConfigKeys.TRACKER_BATCH_SIZE, 50),
        uploadIntervalSeconds = RuntimeConfig.getLong(ConfigKeys.TRACKER_UPLOAD_INTERVAL, 30L),
        minFlushCount = RuntimeConfig.getInt(ConfigKeys.TRACKER_MIN_FLUSH_COUNT, 1),
        maxRetries = RuntimeConfig.getInt(ConfigKeys.TRACKER_MAX_RETRIES, 3),
        obfuscationEnabled = RuntimeConfig.getBoolean(ConfigKeys.OBFUSCATION_ENABLED, false),
        intervalJitter = RuntimeConfig.getDouble(ConfigKeys.OBFUSCATION_INTERVAL_JITTER, 0.0),
        batchJitter = RuntimeConfig.getDouble(ConfigKeys.OBFUSCATION_BATCH_JITTER, 0.0),
    )

    /** Upload interval in seconds, spread by ±intervalJitter when obfuscation is on; at least 1. */
    fun getJitteredInterval(): Long {
        val s = snapshot()
        /**
         * For example, 30 s with intervalJitter 0.2 gives 24 to just under 36 s, and toLong
         * truncates, so 35.9 becomes 35; the floor of 1 catches a zero config or a jitter of 1.0
         * or more.
         */
        return jitter(s.uploadIntervalSeconds.toDouble(), s.intervalJitter, s.obfuscationEnabled).toLong().coerceAtLeast(1L)
    }

    /** Batch size, spread by ±batchJitter when obfuscation is on; at least 1. */
    fun getJitteredBatchSize(): Int {
        val s = snapshot()
        return jitter(s.batchSize.toDouble(), s.batchJitter, s.obfuscationEnabled).toInt().coerceAtLeast(1)
    }

    /**
     * The fraction <= 0.0 test also keeps nextDouble from getting an empty range, since
     * nextDouble(0.0, 0.0) throws IllegalArgumentException.
     */
    private fun jitter(base: Double, fraction: Double, enabled: Boolean): Double =
        if (!enabled || fraction <= 0.0) base else base * (1 + Random.nextDouble(-fraction, fraction))
}

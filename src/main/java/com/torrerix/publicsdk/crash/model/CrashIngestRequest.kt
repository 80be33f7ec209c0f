/*
 * Describes one crash report, with platform and crash-type fields defaulting to android and
 * java_crash.
 */
package com.torrerix.publicsdk.crash.model

/**
 * Only stackTrace must be passed; ts takes the clock reading when each object is built, not when
 * it is sent.
 */
data class CrashIngestRequest(
    val deviceId: String = "",
    val appType: String = "main",
    val channel: String = "",
    val appVersion: String = "",
    val platform: String = "android",
    val osVersion: String = "",
    val deviceModel: String = "",
    val deviceBrand: String = "",
    val crashType: String = "java_crash",
    val fatal: Boolean = true,
    val exceptionName: String = "",
    val exceptionMessage: String = "",
    val stackTrace: String,
    val threadName: String = "",
    val extra: Map<String, Any> = emptyMap(),
    val ts: Long = System.currentTimeMillis()
) {
    companion object {
        const val MAX_BATCH_SIZE = 100
        /**
         * Allowed crashType names; the default java_crash is one of the five.
         */
        val VALID_CRASH_TYPES = setOf(
            "java_crash", "native_crash", "anr", "js_error", "unknown"
        )
    }
}

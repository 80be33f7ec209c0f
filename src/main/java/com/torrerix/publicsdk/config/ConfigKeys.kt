/*
 * Gathers the string key names used for runtime config lookups and groups five of them into a list
 * kept apart from the rest.
 */
package com.torrerix.publicsdk.config

/** Config key constants. */
object ConfigKeys {

    // ── SDK-internal runtime keys ─────────────────────────────
    const val SDK_MODE = "sdk_mode"
    const val TAMPER_RECOVERY = "tamper_recovery"
    const val CRASH_REPORT_ENABLED = "crash_report_enabled"
    const val UMENG_REPORT_ENABLED = "umeng_report_enabled"
    const val CERT_PIN_EXTRAS = "cert_pin_extras"

    /**
     * Holds exactly the five constants declared just above, in declaration order; a key added to
     * that group stays out of this list unless it is appended here too.
     */
    val SDK_INTERNAL_RUNTIME_KEYS = listOf(
        SDK_MODE,
        TAMPER_RECOVERY,
        CRASH_REPORT_ENABLED,
        UMENG_REPORT_ENABLED,
        CERT_PIN_EXTRAS
    )

    // ── Other runtime keys ────────────────────────────────────
    const val TRACKER_SAMPLE_RATE = "tracker_sample_rate"
    /**
     * These keys are plain strings with no type or default attached here; each caller picks both
     * when reading through the typed config getters.
     */
    const val TRACKER_BATCH_SIZE = "tracker_batch_size"
    const val TRACKER_MIN_FLUSH_COUNT = "tracker_min_flush_count"
    const val TRACKER_UPLOAD_INTERVAL = "tracker_upload_interval"
    const val TRACKER_MAX_RETRIES = "tracker_max_retries"
    const val AD_MIN_INTERVAL_SECONDS = "ad_min_interval_seconds"
    const val AD_DAILY_MAX_IMPRESSIONS = "ad_daily_max_impressions"
    const val OBFUSCATION_ENABLED = "obfuscation_enabled"
    const val OBFUSCATION_INTERVAL_JITTER = "obfuscation_interval_jitter"
    const val OBFUSCATION_BATCH_JITTER = "obfuscation_batch_jitter"
    const val OBFUSCATION_NOISE_RATE = "obfuscation_noise_rate"
    const val FEEDBACK_ENABLED = "feedback_enabled"
    const val PUSH_ENABLED = "push_enabled"
    const val PROMOTER_SWITCH = "promoter_switch"

    // ── Force-version keys ────────────────────────────────────
    const val PRIVACY_FORCE_VERSION = "privacy_force_version"
}

package com.torrerix.publicsdk.util

import android.util.Log

import com.torrerix.publicsdk.LogLevel

internal object SDKLogger {

    /**
     * Volatile so a level change made on any thread is seen by later log calls.
     */
    @Volatile
    var globalLevel: LogLevel = LogLevel.DEBUG

    private const val TAG = "PublicSDK"

    fun v(tag: String, msg: () -> String) {
        // Levels below globalLevel return before msg() runs, so disabled calls build no string and
        // do no redaction.
        if (globalLevel <= LogLevel.VERBOSE) {
            Log.v(TAG, "[$tag] ${redact(msg())}")
        }
    }

    fun d(tag: String, msg: () -> String) {
        if (globalLevel <= LogLevel.DEBUG) {
            Log.d(TAG, "[$tag] ${redact(msg())}")
        }
    }

    fun i(tag: String, msg: () -> String) {
        if (globalLevel <= LogLevel.INFO) {
            Log.i(TAG, "[$tag] ${redact(msg())}")
        }
    }

    fun w(tag: String, msg: () -> String) {
        if (globalLevel <= LogLevel.WARN) {
            Log.w(TAG, "[$tag] ${redact(msg())}")
        }
    }

    fun e(tag: String, throwable: Throwable? = null, msg: () -> String) {
        if (globalLevel <= LogLevel.ERROR) {
            if (throwable != null) {
                Log.e(TAG, "[$tag] ${redact(msg())}", throwable)
            } else {
                Log.e(TAG, "[$tag] ${redact(msg())}")
            }
        }
    }

    /**
     * Replace sensitive values in logs:
     * - Authorization header → ***REDACTED***
     * - X-Device-Id → ***REDACTED***
     * - phone numbers 13812345678 → 138****5678
     * - SMS codes / verify codes (4-8 digits) → ***REDACTED***
     *
     * Phone numbers and codes are redacted only when specific JSON/URL parameter
     * patterns are matched, preventing false positives on legitimate user content.
     */
    internal fun redact(input: String): String {
        // Empty input skips all four regex passes.
        if (input.isEmpty()) return input
        // Each pass runs on the previous pass's output. The phone pass keeps the first three
        // digits, masks the next four and leaves the rest, so "phone": "13812345678" becomes
        // "phone": "138****5678". The code pass replaces 4 to 8 digits after a code-like key, so
        // smsCode=123456 becomes smsCode=***REDACTED***.
        var result = input
        // 1. Authorization header: any value after Authorization: Bearer/Basic
        result = Regex("""(Authorization:\s*(?:Bearer|Basic)\s+)[A-Za-z0-9._\-+/=]+""")
            .replace(result) { m -> "${m.groupValues[1]}***REDACTED***" }
        // 2. X-Device-Id header value
        result = Regex("""(X-Device-Id:\s*)[A-Za-z0-9\-]+""")
            .replace(result) { m -> "${m.groupValues[1]}***REDACTED***" }
        // 3. Phone numbers in JSON/URL parameter context: "phone": "13812345678" or &phone=...
        result = Regex("""(["'&?]?phone["']?\s*[:=]\s*["']?)(1[3-9]\d)(\d{4})(\d{2})(["']?)""")
            .replace(result) { m -> "${m.groupValues[1]}${m.groupValues[2]}****${m.groupValues[4]}${m.groupValues[5]}" }
        // 4. SMS codes / verify codes in JSON/URL parameter context: "code": "123456" or smsCode=...
        //    Only matches when preceded by a parameter name that indicates a verification code
        result = Regex("""(["'&?]?(?:smsCode|sms_code|verifyCode|verify_code|code)["']?\s*[:=]\s*["']?)(\d{4,8})(["']?)""")
            .replace(result) { m -> "${m.groupValues[1]}***REDACTED***${m.groupValues[3]}" }
        return result
    }
}

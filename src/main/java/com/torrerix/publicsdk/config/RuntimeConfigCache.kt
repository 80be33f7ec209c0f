package com.torrerix.publicsdk.config

import android.content.Context
import android.content.SharedPreferences
import com.torrerix.publicsdk.core.ContextProvider

/**
 * SharedPreferences-backed runtime config cache.
 *
 * Stores values in flattened keys with suffixes (_v, _t, _ver).
 * ETag is persisted.
 */
object RuntimeConfigCache {
    private const val PREFS_NAME = "public_sdk_runtime_config"
    private const val FIELD_VALUE = "_v"
    private const val FIELD_TYPE = "_t"
    private const val FIELD_VERSION = "_ver"
    private const val KEY_ETAG = "rc_etag"
    private const val KEY_LAST_FETCH = "rc_last_fetch_iso"

    private val prefs: SharedPreferences by lazy {
        ContextProvider.context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * This holds the entries that get() has read from prefs. updateAll() replaces the whole map.
     */
    private val memoryCache = LinkedHashMap<String, RuntimeConfigValue>()

    /**
     * This runs when the object first loads, which forces prefs and so needs ContextProvider
     * ready. Normalizing makes a stored ETag match the form updateAll writes.
     */
    @Volatile
    private var etag: String? = normalizeEtag(prefs.getString(KEY_ETAG, null))

    fun etag(): String? = etag

    fun lastFetchIso(): String? = prefs.getString(KEY_LAST_FETCH, null)

    /**
     * Returns the value from cache only (no HTTP).
     * Falls back to null if not cached.
     */
    @Synchronized
    fun get(key: String): RuntimeConfigValue? {
        // Check memory first
        memoryCache[key]?.let { return it }

        // Fall to SharedPreferences
        val rawValue = prefs.getString("$key$FIELD_VALUE", null) ?: return null
        val typeStr = prefs.getString("$key$FIELD_TYPE", null)
        // A missing version reads as 0, and a missing type becomes STRING through fromString.
        val version = prefs.getInt("$key$FIELD_VERSION", 0)
        val value = RuntimeConfigValue(
            key = key,
            value = rawValue,
            valueType = RuntimeConfigValueType.fromString(typeStr),
            version = version
        )
        memoryCache[key] = value
        return value
    }

    /**
     * Returns all cached values.
     */
    @Synchronized
    fun snapshot(): Map<String, RuntimeConfigValue> {
        // Populate memory cache from prefs, skipping metadata keys
        val keys = prefs.all.keys.filter {
            // Only entries ending in _v mark a config key. Keys starting with rc_ are dropped, so
            // a config key named that way never appears here.
            it.endsWith(FIELD_VALUE)
        }.map { it.removeSuffix(FIELD_VALUE) }
            .filter { !it.startsWith("rc_") }

        for (key in keys) {
            if (memoryCache[key] == null) {
                get(key)
            }
        }
        return memoryCache.toMap()
    }

    /**
     * Updates the cache with fetched values and persists metadata.
     */
    @Synchronized
    fun updateAll(values: Map<String, RuntimeConfigValue>, newEtag: String?, fetchIso: String) {
        val editor = prefs.edit()

        // Clear old value entries
        val oldKeys = prefs.all.keys.filter {
            // Every suffixed entry is removed first, so keys absent from the new fetch disappear.
            // rc_etag and rc_last_fetch_iso end in none of these suffixes and survive.
            it.endsWith(FIELD_VALUE) || it.endsWith(FIELD_TYPE) || it.endsWith(FIELD_VERSION)
        }
        for (k in oldKeys) {
            editor.remove(k)
        }

        // Write new values
        memoryCache.clear()
        for ((key, value) in values) {
            memoryCache[key] = value
            editor.putString("$key$FIELD_VALUE", value.value)
            // The enum name is written here, and fromString reads it back unchanged.
            editor.putString("$key$FIELD_TYPE", value.valueType.name)
            editor.putInt("$key$FIELD_VERSION", value.version)
        }

        // Metadata
        if (newEtag != null) {
            val normalized = normalizeEtag(newEtag)
            etag = normalized
            editor.putString(KEY_ETAG, normalized)
        }
        editor.putString(KEY_LAST_FETCH, fetchIso)
        // apply() persists asynchronously, but memoryCache and etag are already current.
        editor.apply()
    }

    @Synchronized
    fun clear() {
        memoryCache.clear()
        etag = null
        prefs.edit().clear().apply()
    }

    /**
     * Normalizes ETag format. Weak ETags (`W/` or `w/` prefix) and
     * double-quoted ETags are kept as-is; single-quoted ETags are
     * re-quoted with double quotes; unquoted ETags are wrapped in double quotes.
     */
    internal fun normalizeEtag(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null

        // Weak ETag with W/ prefix: W/"abc123" → W/"abc123"
        if (trimmed.startsWith("W/") || trimmed.startsWith("w/")) {
            return trimmed
        }

        if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed // Already quoted
        }
        // A lone ' passes both end checks. The length test sends it to the last branch, giving
        // "'".
        if (trimmed.startsWith("'") && trimmed.endsWith("'") && trimmed.length >= 2) {
            val unquoted = trimmed.substring(1, trimmed.length - 1)
            // 'abc' becomes "abc".
            return "\"$unquoted\""
        }
        // No quotes: abc123 → "abc123"
        return "\"$trimmed\""
    }
}

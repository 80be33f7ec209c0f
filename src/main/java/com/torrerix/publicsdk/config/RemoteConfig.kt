/*
 * Exposes typed reads that forward each key and default unchanged to RuntimeConfig, so parsing and
 * the handling of missing keys are decided there.
 */
package com.torrerix.publicsdk.config

/**
 * Remote Config API — reads delegate to [RuntimeConfig].
 */
object RemoteConfig {

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        RuntimeConfig.getBoolean(key, defaultValue)

    fun getDouble(key: String, defaultValue: Double = 0.0): Double =
        RuntimeConfig.getDouble(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int =
        RuntimeConfig.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long =
        RuntimeConfig.getLong(key, defaultValue)

    /**
     * Unlike the other getters, the fallback parameter here is named default, which matters to
     * callers using named arguments.
     */
    fun getString(key: String, default: String = ""): String =
        RuntimeConfig.getString(key, default)
}

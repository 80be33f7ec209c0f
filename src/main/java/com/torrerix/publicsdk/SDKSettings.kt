/*
 * Holds the SDK's startup configuration as an immutable data class, built either by calling its
 * constructor directly or through the nested Builder. The Builder keeps mutable copies of the same
 * fields with the same defaults, and its chained setters only assign values. Build is the only
 * place that checks anything: it rejects blank identity strings before creating the settings. The
 * derived umengEnabled flag combines the Umeng key with the promoter debug switch.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.privacy.PrivacyDialogStyle
import com.torrerix.publicsdk.push.PushSettings

/**
 * Calling the constructor directly skips the blank checks that Builder.build applies, so only
 * appId, appName and appVersion are required, and they may still be blank. For example,
 * umengAppKey "abc" with promoterDebug true gives umengEnabled false.
 */
data class SDKSettings(
    val appId: String,
    val appName: String,
    val appVersion: String,
    val versionCode: Int = 1000,
    val channel: String = "default",
    val baseUrl: String = "",
    val umengAppKey: String = "",
    val umengUapmEnabled: Boolean = true,
    val push: PushSettings = PushSettings(),
    val logLevel: LogLevel = LogLevel.DEBUG,
    val modules: ModuleConfig = ModuleConfig(),
    val privacyDialogStyle: PrivacyDialogStyle? = null,
    val runtimeConfigKeys: List<String> = emptyList(),
    val promoterDebug: Boolean = false
) {
    /** 友盟有效 = 配置了 AppKey 且非推广调试模式 */
    val umengEnabled: Boolean
        get() = umengAppKey.isNotBlank() && !promoterDebug

    /**
     * Fields are public vars, so callers can assign them directly or through the chained setters;
     * the defaults match the data class constructor.
     */
    class Builder {
        var appId: String = ""
        var appName: String = ""
        var appVersion: String = ""
        var versionCode: Int = 1000
        var channel: String = "default"
        var baseUrl: String = ""
        var umengAppKey: String = ""
        var umengUapmEnabled: Boolean = true
        var push: PushSettings = PushSettings()
        var logLevel: LogLevel = LogLevel.DEBUG
        var modules: ModuleConfig = ModuleConfig()
        var privacyDialogStyle: PrivacyDialogStyle? = null
        var runtimeConfigKeys: List<String> = emptyList()
        var promoterDebug: Boolean = false

        /**
         * Each setter assigns one field and returns this same Builder through apply, so calls can
         * be chained in any order, and a later call overwrites an earlier one.
         */
        fun appId(id: String) = apply { appId = id }
        fun appName(name: String) = apply { appName = name }
        fun appVersion(version: String) = apply { appVersion = version }
        fun versionCode(code: Int) = apply { versionCode = code }
        fun channel(ch: String) = apply { channel = ch }
        fun baseUrl(url: String) = apply { baseUrl = url }
        fun umengAppKey(key: String) = apply { umengAppKey = key }
        fun umengUapmEnabled(enabled: Boolean) = apply { umengUapmEnabled = enabled }
        fun push(settings: PushSettings) = apply { push = settings }
        fun logLevel(level: LogLevel) = apply { logLevel = level }
        fun modules(config: ModuleConfig) = apply { modules = config }
        /**
         * This setter takes a non-null style, so clearing it back to null requires assigning the
         * property directly.
         */
        fun privacyDialogStyle(style: PrivacyDialogStyle) = apply { privacyDialogStyle = style }
        fun runtimeConfigKeys(keys: List<String>) = apply { runtimeConfigKeys = keys }
        fun promoterDebug(enabled: Boolean) = apply { promoterDebug = enabled }

        /**
         * The checks use isNotBlank, so a whitespace-only value such as " " fails like an empty
         * one, and require throws IllegalArgumentException with the given message. Other fields
         * are not checked.
         */
        fun build(): SDKSettings {
            require(appId.isNotBlank()) { "appId must not be blank" }
            require(appName.isNotBlank()) { "appName must not be blank" }
            require(appVersion.isNotBlank()) { "appVersion must not be blank" }
            // Values are read at call time, so the Builder can be changed and built again without
            // affecting settings already returned.
            return SDKSettings(
                appId = appId,
                appName = appName,
                appVersion = appVersion,
                versionCode = versionCode,
                channel = channel,
                baseUrl = baseUrl,
                umengAppKey = umengAppKey,
                umengUapmEnabled = umengUapmEnabled,
                push = push,
                logLevel = logLevel,
                modules = modules,
                privacyDialogStyle = privacyDialogStyle,
                runtimeConfigKeys = runtimeConfigKeys,
                promoterDebug = promoterDebug
            )
        }
    }
}

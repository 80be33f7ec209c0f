/*
 * Starts the JPush client by reflection when the settings enable it, and publishes its
 * registration ID as a StateFlow. init checks the enabled flag and hands off to initJpush.
 * initJpush sets debug mode, calls init and optionally sets a channel. It then launches a
 * coroutine on the shared scope that polls for the ID. Lookup and invocation failures are logged
 * rather than thrown.
 */
package com.torrerix.publicsdk.push

import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.util.SDKLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Push facade. JPush-only via reflection.
 * SDK host app must add cn.jiguang.sdk:jpush dependency.
 * If JPush not on classpath, push silently degrades.
 */
object PushChannel {

    private val scope = SdkScopes.default()

    /**
     * Stays null until polling sees a non-empty registration ID, and only the polling coroutine
     * writes it.
     */
    private val _deviceToken = MutableStateFlow<String?>(null)
    val deviceToken: StateFlow<String?> = _deviceToken.asStateFlow()

    fun init(settings: PushSettings) {
        if (!settings.enabled) {
            SDKLogger.d("Push") { "push disabled by settings" }
            return
        }
        when (settings.vendor) {
            PushVendor.JPUSH -> initJpush(settings)
        }
    }

    private fun initJpush(settings: PushSettings) {
        val ctx = ContextProvider.context
        try {
            // All three lookups run before any call, so a missing method throws
            // NoSuchMethodException into the generic catch before init is ever invoked.
            val clazz = Class.forName("cn.jpush.android.api.JPushInterface")
            val setDebugMode = clazz.getMethod("setDebugMode", Boolean::class.java)
            val init = clazz.getMethod("init", android.content.Context::class.java)
            val getRegistrationID = clazz.getMethod("getRegistrationID", android.content.Context::class.java)

            // The receiver is null because these are static methods, and debug mode is applied
            // before init.
            setDebugMode.invoke(null, settings.debugMode)
            init.invoke(null, ctx)
            SDKLogger.i("Push") { "JPush init called — debugMode=${settings.debugMode}" }

            // setChannel is looked up in its own try, so its absence is logged without abandoning
            // the init that already ran.
            if (settings.channel.isNotBlank()) {
                try {
                    val setChannel = clazz.getMethod("setChannel", android.content.Context::class.java, String::class.java)
                    setChannel.invoke(null, ctx, settings.channel)
                    SDKLogger.d("Push") { "JPush channel set: ${settings.channel}" }
                } catch (_: NoSuchMethodException) {
                    SDKLogger.d("Push") { "JPush setChannel not available in this version" }
                }
            }

            // Poll once per second for up to 30s until the registration ID becomes available
            scope.launch {
                // Makes up to 30 attempts one second apart, about 30s in all.
                for (i in 0 until 30) {
                    try {
                        // A failed call or a non-String result is treated like an empty ID, so
                        // that attempt only costs a retry.
                        val reg = getRegistrationID.invoke(null, ctx) as? String
                        // A non-empty ID that differs from the stored one is published and ends
                        // the coroutine, while an equal ID keeps polling until the loop runs out.
                        if (!reg.isNullOrEmpty() && reg != _deviceToken.value) {
                            _deviceToken.value = reg
                            SDKLogger.i("Push") { "JPush registrationID ready (took ${i + 1}s): $reg" }
                            return@launch
                        }
                    } catch (_: Exception) {}
                    delay(1000)
                }
                // Warns only if no ID was ever published, including by an earlier init call.
                if (_deviceToken.value == null) {
                    SDKLogger.w("Push") { "JPush registrationID not ready after 30s, host app may not have JPush dependency" }
                }
            }
        } catch (_: ClassNotFoundException) {
            SDKLogger.w("Push") { "JPush SDK not on classpath, push disabled. Host app must add cn.jiguang.sdk:jpush" }
        } catch (e: Exception) {
            SDKLogger.w("Push") { "JPush init failed: ${e.message}" }
        }
    }
}

/*
 * Holds a log message for SecureNetwork startup, and reads baseUrl from the settings only when
 * invoke runs.
 */
package com.torrerix.publicsdk

/**
 * `SecureNetwork initialized — baseUrl=$baseUrl`
 */
internal class PublicSDKAsyncSecureNetworkInitialized(
    private val settings: SDKSettings,
) : () -> String {
    override fun invoke(): String = "SecureNetwork initialized — baseUrl=${settings.baseUrl}"
}

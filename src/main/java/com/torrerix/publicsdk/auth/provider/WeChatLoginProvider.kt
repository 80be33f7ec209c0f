/*
 * Exchanges a WeChat authorization code for a login result through SecureNetwork. It also finds
 * the WeChat LoginProvider implementation registered with ServiceLoader. Both paths log exceptions
 * and turn them into a failure Result or null instead of throwing.
 */
package com.torrerix.publicsdk.auth.provider

import com.torrerix.publicsdk.auth.model.LoginProviderType
import com.torrerix.publicsdk.auth.model.LoginResult
import com.torrerix.publicsdk.auth.model.WeChatLoginRequest
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import java.util.ServiceLoader

object WeChatLoginProvider {

    suspend fun exchangeCodeForToken(
        appKey: String,
        code: String,
        deviceId: String?,
    ): Result<LoginResult> {
        // Only the first six characters of the code reach the log.
        SDKLogger.d("WeChatLoginProvider") { "exchangeCodeForToken — code=${code.take(6)}..." }
        return try {
            val result = SecureNetwork.post<LoginResult>(
                url = "/api/v1/app/$appKey/auth/wechat/login",
                body = WeChatLoginRequest(code = code),
                headers = if (deviceId != null) mapOf("X-Device-Id" to deviceId) else emptyMap(),
            )
            // A transport failure passes through unchanged, while a successful response goes to
            // requireData with the null-data message.
            result.fold(
                onSuccess = { data -> data.requireData("Login result data is null") },
                onFailure = { Result.failure(it) },
            )
        } catch (e: Exception) {
            // Any exception from the post is logged and returned as a failure, so callers get a
            // Result instead of a throw.
            SDKLogger.e("WeChatLoginProvider") { "exchangeCodeForToken exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /** SPI lookup for the WeChat LoginProvider active in this build. */
    fun findProvider(): LoginProvider? {
        return try {
            // Takes the first registered provider whose type is WECHAT, or null if there is none.
            ServiceLoader.load(LoginProvider::class.java)
                .firstOrNull { it.provider == LoginProviderType.WECHAT }
        } catch (e: Exception) {
            // Loader errors count as having no provider.
            SDKLogger.w("WeChatLoginProvider") { "ServiceLoader failed: ${e.message}" }
            null
        }
    }
}

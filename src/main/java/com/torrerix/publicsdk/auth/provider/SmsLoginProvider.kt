package com.torrerix.publicsdk.auth.provider

import com.torrerix.publicsdk.auth.model.LoginResult
import com.torrerix.publicsdk.auth.model.SmsCodeRequest
import com.torrerix.publicsdk.auth.model.SmsLoginRequest
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger

/**
 * SMS verification code login provider.
 *
 * Endpoints (relative to baseUrl):
 *   - POST /api/v1/app/{appKey}/auth/sms/send  — sends a code to [phone]
 *   - POST /api/v1/app/{appKey}/auth/sms/login — logs in with [phone] + [code]
 */
object SmsLoginProvider {

    /**
     * Always true; this object does not implement LoginProvider, so nothing overrides it.
     */
    fun enabled(): Boolean = true

    /**
     * Requests the backend to send an SMS code to [phone].
     *
     * @param appKey Application key — passed as a path variable.
     */
    suspend fun sendCode(appKey: String, phone: String): Result<Unit> {
        // Only the first five phone characters reach the log, so an 11-digit number logs as five
        // digits plus "...".
        SDKLogger.d("SmsLoginProvider") { "sendCode — appKey='$appKey' phone=${phone.take(5)}..." }
        // appKey is inserted into the path as given, without URL encoding.
        val path = "/api/v1/app/$appKey/auth/sms/send"
        SDKLogger.d("SmsLoginProvider") { "sendCode — path=$path" }

        // Exceptions thrown during the call are returned as Result.failure rather than propagated.
        return try {
            // Transport failures pass through unchanged; a delivered response can still fail via
            // toUnitResult.
            SecureNetwork.post<SmsCodeRequest, ApiResponse<Unit>>(
                path = path,
                body = SmsCodeRequest(phone),
                extraHeaders = emptyMap()
            ).fold(
                onSuccess = { response -> response.toUnitResult() },
                onFailure = { Result.failure(it) }
            ).also { result ->
                result.onSuccess { SDKLogger.i("SmsLoginProvider") { "sendCode success" } }
                result.onFailure { SDKLogger.w("SmsLoginProvider") { "sendCode failed: ${it.message}" } }
            }
        } catch (e: Exception) {
            SDKLogger.e("SmsLoginProvider", e) { "sendCode exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Submits [phone] + [code] to the backend for login.
     *
     * @param appKey Application key — passed as a path variable.
     */
    suspend fun login(appKey: String, phone: String, code: String, deviceId: String?): Result<LoginResult> {
        SDKLogger.d("SmsLoginProvider") { "login — phone=${phone.take(5)}..." }

        return try {
            SecureNetwork.post<SmsLoginRequest, ApiResponse<LoginResult>>(
                path = "/api/v1/app/$appKey/auth/sms/login",
                body = SmsLoginRequest(phone = phone, code = code),
                extraHeaders = deviceId?.let { mapOf("X-Device-Id" to it) } ?: emptyMap()
            ).fold(
                onSuccess = { response -> response.requireData("Login result data is null") },
                onFailure = { Result.failure(it) }
            )
        } catch (e: Exception) {
            SDKLogger.e("SmsLoginProvider") { "login exception: ${e.message}" }
            Result.failure(e)
        }
    }
}

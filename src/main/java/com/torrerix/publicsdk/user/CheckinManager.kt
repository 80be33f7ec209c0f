/*
 * Posts a check-in for the current device and account and returns the VIP status from the server's
 * reply. init has to run first, because checkin reads the stored app key, version and channel to
 * build both the path and the payload. The transport result goes through applyResponse, which
 * turns it into success or failure, and is then logged. Exceptions thrown along the way are caught
 * and returned as a failed Result instead of being rethrown.
 */
package com.torrerix.publicsdk.user

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.model.ApiResponseException
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.user.model.CheckinRequest
import com.torrerix.publicsdk.user.model.VipStatus
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken

/**
 * Check-in pipeline.
 *
 * The contract is **code-200 + data-present**. Anything else — `code != 200`,
 * `data == null`, transport failure, decode failure — yields a failure and
 * must NOT mutate the previous `VipStatus`.
 */
object CheckinManager {

    /**
     * These values are set only by init, so a checkin made before init sends the defaults shown
     * here.
     */
    private var appKey: String = ""
    private var appVersion: Int = 0
    private var channel: String = ""

    fun init(appKey: String, appVersion: Int, channel: String) {
        this.appKey = appKey
        this.appVersion = appVersion
        this.channel = channel
    }

    /**
     * The device id and account id are read from AuthManager at call time, so each check-in uses
     * whatever login is current.
     */
    suspend fun checkin(): Result<VipStatus> {
        val authManager = AuthManager
        val deviceId = authManager.deviceId
        val accountId = authManager.accountId()
        // Only the first eight characters of the device id are logged.
        SDKLogger.d("Checkin") { "checkin — deviceId=${deviceId.take(8)}..., accountId=$accountId" }

        val payload = CheckinRequest(
            deviceId = deviceId,
            appVersion = appVersion,
            channel = channel,
            accountId = accountId,
        )

        // HttpEngine failures that come back as a Result pass through onFailure unchanged; the try
        // catches only what is thrown. The also block logs the outcome without altering it.
        return try {
            HttpEngine.post(
                "/api/v1/app/$appKey/user/checkin",
                payload,
                object : TypeToken<ApiResponse<VipStatus>>() {},
                emptyMap(),
            ).fold(
                onSuccess = { applyResponse(it) },
                onFailure = { Result.failure(it) },
            )
                .also { result ->
                    result.fold(
                        onSuccess = { status ->
                            SDKLogger.i("Checkin") { "checkin success — vipLevel=${status.vipLevel}" }
                        },
                        onFailure = { e ->
                            SDKLogger.w("Checkin") {
                                "checkin failed: ${e.message}"
                            }
                        },
                    )
                }
        } catch (e: Exception) {
            // A thrown exception becomes a failed Result, so callers only need to inspect the
            // Result.
            SDKLogger.e("Checkin") { "checkin exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Code-200 + data-present narrowing.
     */
    internal fun applyResponse(apiResp: ApiResponse<VipStatus>): Result<VipStatus> {
        // A non-200 code, such as 401, fails with ApiResponseException carrying that code and the
        // server message, or "checkin rejected" when the message is null.
        if (apiResp.code != 200) {
            SDKLogger.w("Checkin") {
                "checkin rejected — code=${apiResp.code} ${apiResp.message}, " +
                    "preserving previous vip state"
            }
            return Result.failure(
                ApiResponseException(apiResp.code, apiResp.message ?: "checkin rejected")
            )
        }
        // The return inside run exits applyResponse itself, so a code-200 reply with null data
        // fails with IllegalStateException rather than succeeding.
        val data = apiResp.data
            ?: run {
                SDKLogger.w("Checkin") { "checkin returned code=200 with null data" }
                return Result.failure(IllegalStateException("checkin payload missing"))
            }
        return Result.success(data)
    }
}

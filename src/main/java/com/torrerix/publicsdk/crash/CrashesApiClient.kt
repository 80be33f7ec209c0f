/*
 * Posts one batch of crash samples to the app's crashes route through HttpEngine and turns every
 * outcome into a Result. A 4xx server code becomes NonRetryableException. Any other non-200 code,
 * a transport failure or a thrown exception becomes RetryableException, so the caller can tell
 * whether resending the same batch may help. A 200 reply succeeds only when it carries data.
 */
package com.torrerix.publicsdk.crash

import com.torrerix.publicsdk.crash.model.CrashBatchIngestRequest
import com.torrerix.publicsdk.crash.model.CrashesIngestResponse
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken

/**
 * Crash HTTP 客户端。
 *
 * # 路由
 * - POST `/api/v1/app/{app-key}/crashes`
 */
object CrashesApiClient {

    /**
     * The code stays -1 when no server code exists, as for transport failures and caught
     * exceptions.
     */
    class RetryableException(
        val code: Int = -1,
        override val message: String,
        cause: Throwable? = null,
    ) : IllegalStateException(message, cause)

    class NonRetryableException(
        val code: Int,
        override val message: String,
    ) : IllegalStateException(message)

    /**
     * For example, 404 gives true, so the batch is not retried, while 500 or 302 gives false.
     */
    private fun isClientError(code: Int): Boolean = code in 400..499

    /**
     * 上报一批本地 crash 样本。
     *
     * @param appKey 为空时直接返回失败。
     */
    suspend fun ingest(
        appKey: String,
        batch: CrashBatchIngestRequest,
    ): Result<CrashesIngestResponse> {
        if (appKey.isBlank()) {
            // Returns before any network call with a plain IllegalStateException, which is neither
            // of the two classes above.
            return Result.failure(IllegalStateException("CrashReporter not initialized: appKey is blank"))
        }
        return try {
            val endpoint = "/api/v1/app/$appKey/crashes"
            val result = HttpEngine.post(
                endpoint,
                batch,
                object : TypeToken<ApiResponse<CrashesIngestResponse>>() {},
                emptyMap(),
            )
            result.fold(
                onSuccess = { resp: ApiResponse<CrashesIngestResponse> ->
                    if (resp.code != 200) {
                        SDKLogger.w("Crash") { "ingest rejected — code=${resp.code}, msg=${resp.message}" }
                        // For example, 429 maps to NonRetryableException and 503 to
                        // RetryableException; a null server message falls back to a fixed text.
                        val mapped: Throwable = if (isClientError(resp.code)) {
                            NonRetryableException(code = resp.code, message = resp.message ?: "crashes ingest rejected (4xx)")
                        } else {
                            RetryableException(code = resp.code, message = resp.message ?: "crashes ingest rejected (5xx)")
                        }
                        Result.failure(mapped)
                    } else {
                        val data = resp.data
                        if (data == null) {
                            SDKLogger.w("Crash") { "ingest 200 but data is null" }
                            // Also a plain IllegalStateException, so it is neither retryable nor
                            // non-retryable by type.
                            Result.failure(IllegalStateException("crashes ingest response data is null"))
                        } else {
                            // The accepted count can be lower than the batch size; that is only
                            // logged and still counts as success.
                            SDKLogger.d("Crash") { "ingest OK — accepted=${data.accepted}/${batch.crashes.size}" }
                            Result.success(data)
                        }
                    }
                },
                onFailure = { e ->
                    SDKLogger.w("Crash") { "ingest failed — ${e.message}" }
                    Result.failure(RetryableException(message = e.message ?: "network error", cause = e))
                },
            )
        } catch (e: Exception) {
            SDKLogger.w("Crash") { "ingest exception — ${e.message}" }
            Result.failure(RetryableException(message = e.message ?: "ingest exception", cause = e))
        }
    }
}

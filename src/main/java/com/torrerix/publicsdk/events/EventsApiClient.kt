/*
 * Posts a batch of events to the app's events path and turns each outcome into a Result that tells
 * the caller whether to retry. A blank app key fails at once with no request. Code 200 with data
 * succeeds, 400–499 gives NonRetryableException, other codes and transport failures give
 * RetryableException, and cancellation is rethrown.
 */
package com.torrerix.publicsdk.events

import com.torrerix.publicsdk.events.model.EventBatchIngestRequest
import com.torrerix.publicsdk.events.model.EventsIngestResponse
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * 埋点批量上报 HTTP client（入库型接口：{code, data}）
 */
object EventsApiClient {

    /**
     * code is the server code, or -1 when no response arrived, as for transport errors, whose
     * error is kept as cause.
     */
    class RetryableException(
        val code: Int = -1,
        override val message: String,
        cause: Throwable? = null
    ) : IllegalStateException(message, cause)

    /**
     * Carries a 4xx server code; ingest uses it to mark a batch that should not be resent.
     */
    class NonRetryableException(val code: Int, override val message: String) : IllegalStateException(message)

    /**
     * Inclusive: 400 and 499 count as client errors, 500 does not.
     */
    private fun isClientError(code: Int): Boolean = code in 400..499

    /**
     * 批量上报事件（POST /api/v1/app/{public_key}/events）
     *
     * @param appKey public_key（AppID），用于 URL Path
     * @param batch 批量埋点请求体
     * @return [EventsIngestResponse] 成功时；失败返回 Result.failure
     */
    suspend fun ingest(
        appKey: String,
        batch: EventBatchIngestRequest
    ): Result<EventsIngestResponse> {
        if (appKey.isBlank()) {
            return Result.failure(IllegalStateException("EventTracker not initialized: appKey is blank"))
        }

        return try {
            // A failed Result here means no usable server response, and onFailure treats it as a
            // transport error.
            val result = SecureNetwork.post<EventBatchIngestRequest, EventsIngestResponse>(
                "/api/v1/app/$appKey/events",
                batch
            )

            result.fold(
                onSuccess = { apiResponse ->
                    if (apiResponse.code == 200) {
                        val data = apiResponse.data
                        if (data != null) {
                            SDKLogger.d(tag = "Events") { "ingest OK — accepted=${data.accepted}/${batch.events.size}" }
                            Result.success(data)
                        } else {
                            // A 200 without data fails with a plain IllegalStateException, neither
                            // of the two classes above.
                            SDKLogger.w(tag = "Events") { "ingest 200 but data is null" }
                            Result.failure(IllegalStateException("ingest response data is null"))
                        }
                    } else if (isClientError(apiResponse.code)) {
                        SDKLogger.w(tag = "Events") { "ingest rejected — code=${apiResponse.code}, msg=${apiResponse.message}" }
                        Result.failure(NonRetryableException(apiResponse.code, apiResponse.message ?: "ingest rejected (4xx)"))
                    } else {
                        // Any code other than 200 and 400–499 lands here, e.g. 503 or 302, and is
                        // marked retryable.
                        SDKLogger.w(tag = "Events") { "ingest rejected — code=${apiResponse.code}, msg=${apiResponse.message}" }
                        Result.failure(RetryableException(apiResponse.code, apiResponse.message ?: "ingest rejected (5xx)"))
                    }
                },
                onFailure = { error ->
                    SDKLogger.w(tag = "Events") { "ingest failed — ${error.message}" }
                    Result.failure(RetryableException(message = error.message ?: "network error", cause = error))
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so cancelling the calling coroutine stops it instead of becoming a
            // retryable failure.
            throw e
        } catch (e: Exception) {
            // Other exceptions thrown by the post itself are also reported as retryable, not rethrown.
            SDKLogger.w(tag = "Events") { "ingest exception — ${e.message}" }
            Result.failure(RetryableException(message = e.message ?: "ingest exception", cause = e))
        }
    }
}

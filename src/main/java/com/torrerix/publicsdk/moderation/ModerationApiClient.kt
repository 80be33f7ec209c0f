/*
 * Sends text, image and video moderation requests and turns each reply into a
 * Result<ModerationResult>. Each moderate method first rejects a blank appKey without touching the
 * network. It then logs a short summary and posts the request through HttpEngine with a Gson type
 * token for the reply envelope. The returned Result goes to applyResponse, which checks outcomes
 * in a fixed order: transport failure, then codes that ModerationException.fromCode maps, then the
 * 200 cases, then any other code. The object keeps no state apart from the log tag.
 */
package com.torrerix.publicsdk.moderation

import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.model.ApiResponseException
import com.torrerix.publicsdk.moderation.model.ImageModerationRequest
import com.torrerix.publicsdk.moderation.model.ModerationException
import com.torrerix.publicsdk.moderation.model.ModerationResult
import com.torrerix.publicsdk.moderation.model.TextModerationRequest
import com.torrerix.publicsdk.moderation.model.VideoModerationRequest
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.util.SDKLogger

/**
 * Internal client for the image, text and video content-moderation endpoints, addressed by
 * the `appKey` in the URL.
 *
 * **Response contract.** This client branches explicitly on [ApiResponse.code]:
 *
 * - a code that [ModerationException.fromCode] maps to an exception — return that exception
 * - `200` + null `data` — contract violation; surface as failure rather than silently passing
 * - `200` + non-null `data` — hand [ModerationResult] back to the upper layer
 * - Any other code — pass through as [ApiResponseException]
 */
internal object ModerationApiClient {

    /**
     * Branches a moderation response on its `code` and logs the outcome.
     */
    internal fun applyResponse(result: Result<ApiResponse<ModerationResult>>): Result<ModerationResult> {
        // A transport failure is returned unchanged, so callers see the original exception rather
        // than a wrapped one.
        result.exceptionOrNull()?.let {
            SDKLogger.w(TAG) { "transport failure: ${it.message}" }
            return Result.failure(it)
        }
        // The failure case has already returned, so getOrThrow cannot throw here.
        val response = result.getOrThrow()

        // Branch on the envelope code: codes mapped to a rejection come first
        ModerationException.fromCode(response.code, response.message, response.data)?.let { rejection ->
            SDKLogger.w(TAG) {
                "rejected — code=${response.code} (${rejection::class.java.simpleName}), msg=${response.message}, " +
                    "hasHit=${(rejection as? ModerationException.SensitiveRejectedException)?.hit != null}"
            }
            // Returning here means a code that fromCode maps wins even when data is present; the
            // log above reports whether a SensitiveRejectedException carries a non-null hit.
            return Result.failure(rejection)
        }

        // The null-data branch must stay before the plain 200 branch; otherwise the !! below would
        // throw a NullPointerException.
        return when {
            // Contract violation: 200 but data is null. Surface it as a failure.
            response.code == 200 && response.data == null -> {
                SDKLogger.w(TAG) { "200 OK but data is null — contract violation" }
                Result.failure(IllegalStateException("moderation payload missing"))
            }
            response.code == 200 -> {
                val payload = response.data!!
                // Only the first 8 characters of the hash and the label count are logged, not the
                // labels themselves.
                SDKLogger.i(TAG) {
                    "passed — hash=${payload.hash.take(8)}..., labels=${payload.labels.size}"
                }
                Result.success(payload)
            }
            // Any other code → return as failure.
            else -> {
                SDKLogger.w(TAG) { "unknown code=${response.code} ${response.message}" }
                // For an unmapped code with a null message, the failure carries that code with the
                // fallback text "moderation rejected".
                Result.failure(ApiResponseException(response.code, response.message ?: "moderation rejected"))
            }
        }
    }

    /**
     * The same steps as moderateImage and moderateVideo; only the path, the type token and the
     * logged field differ.
     */
    suspend fun moderateText(
        appKey: String,
        request: TextModerationRequest,
    ): Result<ModerationResult> {
        // isBlank also catches whitespace-only keys, which would otherwise yield a path like
        // "/api/v1/app/ /moderation/text"; the failure is returned before any request is made.
        if (appKey.isBlank()) {
            return Result.failure(
                IllegalStateException("ModerationManager not initialized: appKey is blank"),
            )
        }
        // The log records the text length and an 8-character appKey prefix, never the text itself.
        SDKLogger.d(TAG) {
            "moderateText — textLength=${request.text.length}, service=${request.service ?: "<default>"}, " +
                "appKey=${appKey.take(8)}..."
        }
        // HttpEngine.post already reports failures through its Result; this catch covers
        // exceptions thrown by post or by applyResponse, so the method returns a failed Result
        // instead of throwing.
        return try {
            val response = HttpEngine.post(
                "/api/v1/app/$appKey/moderation/text",
                request,
                TextModerationResponseType(),
                emptyMap(),
            )
            applyResponse(response)
        } catch (e: Exception) {
            SDKLogger.w(TAG) { "moderateText exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * The image variant logs the length of the URL, not the URL.
     */
    suspend fun moderateImage(
        appKey: String,
        request: ImageModerationRequest,
    ): Result<ModerationResult> {
        if (appKey.isBlank()) {
            return Result.failure(
                IllegalStateException("ModerationManager not initialized: appKey is blank"),
            )
        }
        SDKLogger.d(TAG) {
            "moderateImage — urlLength=${request.imageUrl.length}, service=${request.service ?: "<default>"}, " +
                "appKey=${appKey.take(8)}..."
        }
        return try {
            val response = HttpEngine.post(
                "/api/v1/app/$appKey/moderation/image",
                request,
                ImageModerationResponseType(),
                emptyMap(),
            )
            applyResponse(response)
        } catch (e: Exception) {
            SDKLogger.w(TAG) { "moderateImage exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * The video variant logs the length of the URL, not the URL.
     */
    suspend fun moderateVideo(
        appKey: String,
        request: VideoModerationRequest,
    ): Result<ModerationResult> {
        if (appKey.isBlank()) {
            return Result.failure(
                IllegalStateException("ModerationManager not initialized: appKey is blank"),
            )
        }
        SDKLogger.d(TAG) {
            "moderateVideo — urlLength=${request.videoUrl.length}, service=${request.service ?: "<default>"}, " +
                "appKey=${appKey.take(8)}..."
        }
        return try {
            val response = HttpEngine.post(
                "/api/v1/app/$appKey/moderation/video",
                request,
                VideoModerationResponseType(),
                emptyMap(),
            )
            applyResponse(response)
        } catch (e: Exception) {
            SDKLogger.w(TAG) { "moderateVideo exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * All log lines from this client share this tag.
     */
    private const val TAG = "Moderation"
}

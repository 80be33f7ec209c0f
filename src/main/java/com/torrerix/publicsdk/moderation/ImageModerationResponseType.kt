package com.torrerix.publicsdk.moderation

import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.moderation.model.ModerationResult
import com.google.gson.reflect.TypeToken

/**
 * TypeToken for the `ApiResponse<ModerationResult>` envelope returned by the image
 * moderation endpoint.
 */
internal class ImageModerationResponseType : TypeToken<ApiResponse<ModerationResult>>()

/*
 * Gson type token for the ApiResponse<ModerationResult> envelope that moderateVideo passes to
 * HttpEngine.post.
 */
package com.torrerix.publicsdk.moderation

import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.moderation.model.ModerationResult
import com.google.gson.reflect.TypeToken

internal class VideoModerationResponseType : TypeToken<ApiResponse<ModerationResult>>()

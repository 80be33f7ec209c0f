/*
 * Public entry point for content moderation: init stores an app key, and each moderate call wraps
 * its arguments in the matching request model and passes the key and request to
 * ModerationApiClient, returning that Result as is. The key is the only shared state, and the
 * moderate calls read it at call time without checking isInitialized themselves. resetForTest
 * clears the key, so later calls see a blank key again.
 */
package com.torrerix.publicsdk.moderation

import com.torrerix.publicsdk.moderation.model.ImageModerationRequest
import com.torrerix.publicsdk.moderation.model.ModerationResult
import com.torrerix.publicsdk.moderation.model.TextModerationRequest
import com.torrerix.publicsdk.moderation.model.VideoModerationRequest
import com.torrerix.publicsdk.util.SDKLogger

// ==================== Content Moderation ====================
//
// moderateText / moderateImage / moderateVideo are independent scans.
//
// Usage:
//     ModerationManager.init(appKey = "...")
//     val r: Result<ModerationResult> = ModerationManager.moderateImage(
//         imageUrl = "https://...", service = "...")
//     val t: Result<ModerationResult> = ModerationManager.moderateText("hello")
//     val v: Result<ModerationResult> = ModerationManager.moderateVideo("https://...", service = "...")
//
// ModerationException covers codes 1600~1632. Rejections expose the
// offending ModerationResult via ModerationException.SensitiveRejectedException.hit.
object ModerationManager {

    /**
     * Blank until init runs; isInitialized treats any blank value, including whitespace only, as
     * not initialized.
     */
    private var appKey: String = ""

    @Synchronized
    fun init(appKey: String) {
        this.appKey = appKey
        // Only the first eight characters of the key are logged, and a shorter key is logged
        // whole.
        SDKLogger.d("Moderation") { "ModerationManager initialized — appKey=${appKey.take(8)}..." }
    }

    fun isInitialized(): Boolean = appKey.isNotBlank()

    suspend fun moderateImage(
        imageUrl: String,
        service: String? = null,
    ): Result<ModerationResult> = ModerationApiClient.moderateImage(
        appKey,
        ImageModerationRequest(imageUrl, service)
    )

    suspend fun moderateText(
        text: String,
        service: String? = null,
    ): Result<ModerationResult> = ModerationApiClient.moderateText(
        appKey,
        TextModerationRequest(text, service)
    )

    suspend fun moderateVideo(
        videoUrl: String,
        service: String? = null,
    ): Result<ModerationResult> = ModerationApiClient.moderateVideo(
        appKey,
        VideoModerationRequest(videoUrl, service)
    )

    internal fun resetForTest() {
        appKey = ""
    }
}

/*
 * Sends user feedback to the server. init keeps the app id, version and channel in this
 * singleton's shared state, and submit merges them with the caller's fields and device brand,
 * model and OS version into a FeedbackRequest posted through HttpEngine. Call init before submit,
 * or requests carry an empty app id and version 0. The server's reply is reduced to whether it
 * reported code 200.
 */
package com.torrerix.publicsdk.feedback

import com.torrerix.publicsdk.feedback.model.FeedbackRequest
import com.torrerix.publicsdk.feedback.model.FeedbackType
import com.torrerix.publicsdk.feedback.model.FeedbackTypes
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.util.DeviceInfo
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 反馈提交器
 *
 * 上传反馈到服务端，附带设备和应用信息。
 */
object FeedbackSubmitter {

    private var appId: String = ""
    private var appVersion: Int = 0
    private var channel: String? = null

    fun init(appId: String, appVersion: Int, channel: String? = null) {
        this.appId = appId
        this.appVersion = appVersion
        this.channel = channel
    }

    val types: List<FeedbackType>
        get() = FeedbackTypes.ALL

    /**
     * Success(false) means the server answered with a code other than 200; a failure means the
     * post itself failed or threw.
     */
    suspend fun submit(category: String = "OTHER", title: String = "", content: String, score: Int = 0, contact: String = "", deviceId: String = ""): Result<Boolean> {
        SDKLogger.i("Feedback") { "submit — category=$category, title=$title, channel=$channel" }
        val request = FeedbackRequest(
            appId = appId,
            category = category,
            title = title,
            content = content,
            score = score,
            contact = contact,
            deviceId = deviceId,
            channel = channel,
            appVersion = appVersion,
            deviceModel = "${DeviceInfo.brand} ${DeviceInfo.model}",
            osVersion = DeviceInfo.osVersion,
        )
        // An Exception thrown by the post is logged and returned as a failure instead of reaching
        // the caller.
        return try {
            HttpEngine.post(
                "/api/feedback/submit",
                request,
                ApiResponseTypeToken(),
                emptyMap(),
            ).map { it.code == 200 }.also { result ->
                result.onSuccess { SDKLogger.i("Feedback") { "submit success" } }
                result.onFailure { e -> SDKLogger.w("Feedback") { "submit failed: ${e.message}" } }
            }
        } catch (e: Exception) {
            SDKLogger.e("Feedback") { "submit exception: ${e.message}" }
            Result.failure(e)
        }
    }
}

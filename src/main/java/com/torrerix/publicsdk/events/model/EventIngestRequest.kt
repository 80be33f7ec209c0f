package com.torrerix.publicsdk.events.model

/**
 * 上报一份事件
 *
 * @param appType 应用类型，默认 main。
 * @param eventCode 事件代码。
 * @param deviceId 设备 ID。
 * @param channel 渠道。
 * @param appVersion 应用版本号。
 * @param properties 事件自定义属性。
 * @param ts 事件时间戳，默认当前时间。
 * @param displayName 显示名称，可选。
 * @param description 描述，可选。
 * @param category 分类，可选。
 */
data class EventIngestRequest(
    val deviceId: String = "",
    val eventCode: String,
    val appType: String = "main",
    val appVersion: String = "",
    val channel: String = "",
    val properties: Map<String, Any?> = emptyMap(),
    val ts: Long = System.currentTimeMillis(),
    val displayName: String? = null,
    val description: String? = null,
    val category: String? = null,
) {
    /**
     * Length and count limits only; constructing this class does not check them, so an over-long
     * eventCode or a batch of more than 200 events can still be built.
     */
    companion object {
        const val MAX_EVENT_CODE_LENGTH = 64
        const val MAX_BATCH_SIZE = 200
        const val MAX_DISPLAY_NAME_LENGTH = 128
        const val MAX_DESCRIPTION_LENGTH = 4096
        const val MAX_CATEGORY_LENGTH = 32
    }
}

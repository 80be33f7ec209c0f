package com.torrerix.publicsdk.events.model

/**
 * 事件摄取操作结果
 *
 * @param accepted 成功写入的事件数量
 */
data class EventsIngestResponse(
    val accepted: Int,
)

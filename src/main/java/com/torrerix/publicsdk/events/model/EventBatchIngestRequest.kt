package com.torrerix.publicsdk.events.model

/**
 * 批量上报事件请求
 *
 * @param events 待上报的事件列表
 */
data class EventBatchIngestRequest(
    val events: List<EventIngestRequest>,
)

package com.torrerix.publicsdk.reporter.model

/**
 * 批量上报的数据模型
 */
data class EventBatch(
    val events: List<Event>
)

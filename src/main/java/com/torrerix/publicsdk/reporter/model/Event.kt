package com.torrerix.publicsdk.reporter.model

/**
 * 埋点事件数据模型
 */
data class Event(
    val eventName: String,
    val properties: Map<String, Any> = emptyMap(),
    val deviceId: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val sessionId: String = "",
    val isNoise: Boolean = false
)

/*
 * Carries one feedback submission; most fields default to empty, zero or null, so callers need
 * only supply appId and content.
 */
package com.torrerix.publicsdk.feedback.model

data class FeedbackRequest(
    val appId: String,
    val category: String = "OTHER",  // a FeedbackType key
    val title: String = "",
    val content: String,
    val score: Int = 0,
    val contact: String = "",
    val deviceId: String = "",
    val channel: String? = null,
    val appVersion: Int = 0,
    val deviceModel: String = "",
    val osVersion: String = "",
)

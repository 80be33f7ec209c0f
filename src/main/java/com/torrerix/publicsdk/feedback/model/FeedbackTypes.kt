/*
 * Fixed list of the five feedback categories; its "OTHER" key matches the default of
 * FeedbackRequest.category.
 */
package com.torrerix.publicsdk.feedback.model

object FeedbackTypes {
    val ALL = listOf(
        FeedbackType("BUG", "功能异常"),
        FeedbackType("FEATURE", "功能建议"),
        FeedbackType("EXPERIENCE", "体验反馈"),
        FeedbackType("ACCOUNT", "账号问题"),
        FeedbackType("OTHER", "其他"),
    )
}

/*
 * Pairs a stable category key with its display label.
 */
package com.torrerix.publicsdk.feedback.model

data class FeedbackType(
    val key: String,
    val label: String,
)

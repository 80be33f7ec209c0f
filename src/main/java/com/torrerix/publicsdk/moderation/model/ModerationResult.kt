/*
 * Moderation outcome; every field has a default, so a bare instance reads as passed with no
 * labels.
 */
package com.torrerix.publicsdk.moderation.model

data class ModerationResult(
    val pass: Boolean = true,
    val labels: List<String> = emptyList(),
    val remoteLabels: List<String> = emptyList(),
    val remoteScore: Double? = null,
    val hash: String = "",
    val preview: String = "",
    val uploadedAt: String = "",
)

package com.torrerix.publicsdk.moderation.model

// ==================== Moderation Requests ====================

data class ImageModerationRequest(
    val imageUrl: String,
    val service: String? = null,
)

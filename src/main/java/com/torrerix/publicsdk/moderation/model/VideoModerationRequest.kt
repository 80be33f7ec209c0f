/*
 * Holds the video URL to moderate and an optional service name, which defaults to null.
 */
package com.torrerix.publicsdk.moderation.model

data class VideoModerationRequest(
    val videoUrl: String,
    val service: String? = null,
)

/*
 * Text moderation payload; service is optional and defaults to null.
 */
package com.torrerix.publicsdk.moderation.model

data class TextModerationRequest(
    val text: String,
    val service: String? = null,
)

/*
 * Upper length limits for moderated text and for image and video URLs.
 */
package com.torrerix.publicsdk.moderation.model

const val MAX_TEXT_LENGTH: Int = 2000
const val MAX_IMAGE_URL_LENGTH: Int = 1024
const val MAX_VIDEO_URL_LENGTH: Int = 1024

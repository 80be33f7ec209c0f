package model

import android.graphics.Rect

/** One recognised text block with its box in the image and its mean line confidence (0..1). */
data class OcrTextBlock(val text: String, val boundingBox: Rect, val confidence: Float)

/** The text recognised on a page, in reading order, with its blocks. */
data class OcrProgress(
    val text: String,
    val language: String,
    val averageConfidence: Float,
    val blocks: List<OcrTextBlock>
)

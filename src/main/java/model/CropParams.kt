package model

/**
 * Scan quality; its ordinal is what the settings store keeps. A saved page is scaled down to
 * [maxWidth] and written as JPEG at [quality].
 */
enum class CropParams(val quality: Int, val maxWidth: Int) {
    LOW(70, 1280),
    MEDIUM(85, 2048),
    HIGH(95, 4096)
}

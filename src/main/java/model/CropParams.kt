package model

/**
 * Scan quality; its ordinal is what the settings store keeps, and [jpegQuality] what pages are
 * saved with.
 */
enum class CropParams(val jpegQuality: Int) {
    LOW(70),
    MEDIUM(85),
    HIGH(95)
}

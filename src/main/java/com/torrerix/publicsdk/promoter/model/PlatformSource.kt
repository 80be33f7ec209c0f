/*
 * Lists ad platforms, each with a lowercase code, parsed from names.
 */
package com.torrerix.publicsdk.promoter.model

/**
 * Platform source
 */
enum class PlatformSource(val code: String) {
    GROMORE("gromore"),
    HOUSE("house");

    companion object {
        fun fromName(name: String): PlatformSource? {
            // Ignores case and surrounding spaces; unknown names return null.
            return when (name.lowercase().trim()) {
                "gromore" -> GROMORE
                "house" -> HOUSE
                else -> null
            }
        }
    }
}

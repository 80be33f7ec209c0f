/*
 * Maps raw type strings onto four value kinds, ignoring case.
 */
package com.torrerix.publicsdk.config

import java.util.Locale

enum class RuntimeConfigValueType {
    STRING, NUMBER, BOOL, JSON;

    companion object {
        fun fromString(raw: String?): RuntimeConfigValueType {
            // Locale.ROOT keeps uppercasing independent of the device locale; for example
            // "boolean" maps to BOOL, and null or unknown input falls back to STRING.
            return when (raw?.uppercase(Locale.ROOT)) {
                "STRING" -> STRING
                "NUMBER" -> NUMBER
                "BOOL", "BOOLEAN" -> BOOL
                "JSON", "OBJECT" -> JSON
                else -> STRING
            }
        }
    }
}

package com.torrerix.publicsdk.privacy

/**
 * Per-scope consent enablers stored as a bitmask.
 */
enum class ConsentScope(val bit: Int) {
    /**
     * Each scope owns one distinct bit, so a new scope needs the next unused shift.
     */
    ANALYTICS(1 shl 0),
    ADVERTISING(1 shl 1);

    companion object {
        /** All defined consent scopes. */
        fun all(): Set<ConsentScope> = values().toSet()
    }
}

package com.torrerix.publicsdk

/**
 * `init — SDK was released, treating as cold start (full re-init, listeners/scope reset)`
 */
internal object PublicSDKInitColdStart : () -> String {
    /**
     * Fixed text that reads no state, so every call returns the same string.
     */
    override fun invoke(): String =
        "init — SDK was released, treating as cold start (full re-init, listeners/scope reset)"
}

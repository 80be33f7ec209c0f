/*
 * Holds the fixed log text for when Phase 2 skips PayManager because pay is disabled.
 */
package com.torrerix.publicsdk

/**
 * `PayManager skipped — payEnabled=false`
 */
internal object PublicSDKPhase2PaySkipped : () -> String {
    override fun invoke(): String = "PayManager skipped — payEnabled=false"
}

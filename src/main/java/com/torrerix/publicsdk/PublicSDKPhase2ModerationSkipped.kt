/*
 * Holds the fixed log text for when Phase 2 skips ModerationManager because moderation is
 * disabled.
 */
package com.torrerix.publicsdk

/**
 * `ModerationManager skipped — moderationEnabled=false`
 */
internal object PublicSDKPhase2ModerationSkipped : () -> String {
    override fun invoke(): String = "ModerationManager skipped — moderationEnabled=false"
}

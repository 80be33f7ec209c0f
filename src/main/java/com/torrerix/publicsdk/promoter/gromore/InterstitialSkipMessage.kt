package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object InterstitialSkipMessage : () -> String {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    override fun invoke(): String = "interstitial onSkippedVideo \u2014 user skipped"
}

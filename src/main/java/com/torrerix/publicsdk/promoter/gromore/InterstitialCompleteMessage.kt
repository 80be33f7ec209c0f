package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object InterstitialCompleteMessage : () -> String {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    override fun invoke(): String = "interstitial onVideoComplete \u2014 natural completion"
}

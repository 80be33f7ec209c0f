package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object RewardSkipMessage : () -> String {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    override fun invoke(): String = "reward onSkippedVideo"
}

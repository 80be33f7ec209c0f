package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object RewardCompleteMessage : () -> String {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    override fun invoke(): String = "reward onVideoComplete \u2014 natural completion"
}

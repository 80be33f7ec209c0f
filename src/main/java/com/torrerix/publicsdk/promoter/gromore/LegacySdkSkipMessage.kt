package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal object LegacySdkSkipMessage : () -> String {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    override fun invoke(): String = "MediationAdUtil not present (legacy SDK), skip 81018 probe"
}

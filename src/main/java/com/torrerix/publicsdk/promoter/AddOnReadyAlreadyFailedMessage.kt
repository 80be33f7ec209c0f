package com.torrerix.publicsdk.promoter

/** [SDKLogger] line when registration sees a cached failure — before launching [AddOnReadyFailedTask]. */
class AddOnReadyAlreadyFailedMessage(private val outcome: PromoterManager.InitOutcome) : () -> String {
    /**
     * outcome must be a Done; any other subtype makes this cast throw ClassCastException.
     */
    override fun invoke(): String =
        "addOnReadyListener — already failed: ${(outcome as PromoterManager.InitOutcome.Done).cause?.message}, firing onFailed"
}

package com.torrerix.publicsdk.promoter

/** Lazy [SDKLogger] message for destroy — [placementId] identifies which placement is destroyed. */
class DestroyLogMessage(private val placementId: String) : () -> String {
    /**
     * placementId is captured at construction, so the message names the placement being torn down.
     */
    override fun invoke(): String = "destroy — placementId=$placementId"
}

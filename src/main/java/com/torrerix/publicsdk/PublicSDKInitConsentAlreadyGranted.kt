package com.torrerix.publicsdk

/**
 * `consent already granted or privacy disabled, proceeding to Phase 2`
 */
internal object PublicSDKInitConsentAlreadyGranted : () -> String {
    /**
     * Granted and privacy-disabled share one message, so logs cannot tell them apart.
     */
    override fun invoke(): String = "consent already granted or privacy disabled, proceeding to Phase 2"
}

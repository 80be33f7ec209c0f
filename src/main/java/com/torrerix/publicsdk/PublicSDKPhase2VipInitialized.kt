/*
 * Holds the fixed log text for when VipStatusClient initialization is done in Phase 2.
 */
package com.torrerix.publicsdk

/**
 * `VipStatusClient initialized`
 */
internal object PublicSDKPhase2VipInitialized : () -> String {
    override fun invoke(): String = "VipStatusClient initialized"
}

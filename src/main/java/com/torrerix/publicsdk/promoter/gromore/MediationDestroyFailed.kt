/*
 * Log text for a failed mediation destroy, naming the ad's simple class name.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class MediationDestroyFailed(private val ad: Any) : () -> String {
    override fun invoke() = "MediationManager.destroy failed: ${ad.javaClass.simpleName}"
}

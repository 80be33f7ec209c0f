/*
 * Fixed log text for an SDK ready check that passed.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object SdkReadyConfirmed : () -> String {
    override fun invoke() = "isSdkReady confirmed"
}

/*
 * Fixed log text for an SDK-ready check that hit its one-second timeout.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object SdkReadyTimeout : () -> String {
    override fun invoke() = "isSdkReady 1s timeout — trusting success callback"
}

/*
 * Fixed log text for an absent TTAdSdk.isSdkReady, so only the start success callback counts.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object SdkReadyNotPresent : () -> String {
    override fun invoke() = "TTAdSdk.isSdkReady not present — trust start.success() callback"
}

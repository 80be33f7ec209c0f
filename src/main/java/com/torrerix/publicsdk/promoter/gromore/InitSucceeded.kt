/*
 * Log text for a successful GroMore initialization, giving the app id and app name.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class InitSucceeded(private val appId: String, private val appName: String) : () -> String {
    override fun invoke() = "GroMore initialized ✅ — appId=$appId, appName=$appName, mediation=true"
}

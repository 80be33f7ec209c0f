/*
 * Formats the warning logged when building the privacy-config proxy throws, quoting the
 * throwable's message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class CreateMediationPrivacyConfigErrorLog(private val e: Throwable) : () -> String {
    override fun invoke(): String = "GroMorePrivacyController.createMediationPrivacyConfig failed: ${e.message}"
}

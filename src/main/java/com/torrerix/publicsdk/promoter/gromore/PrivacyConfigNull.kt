/*
 * Fixed log text for initializing with a null privacy config, so GroMore applies its default
 * policy.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object PrivacyConfigNull : () -> String {
    override fun invoke() = "initialize — privacyConfig null, GroMore will use default policy"
}

/*
 * Log text for setEnabled, showing the local override read when invoked and the new value, which
 * may be null.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerSetEnabled1(private val enabled: Boolean?) : () -> String {
    override fun invoke(): String = "setEnabled — localOverride: ${PromoterManager.localOverrideRef.get()} → $enabled"
}

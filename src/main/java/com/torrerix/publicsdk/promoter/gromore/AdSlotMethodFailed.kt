/*
 * Supplies the log text naming an ad-slot builder method whose call threw, with its message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class AdSlotMethodFailed(private val methodName: String, private val e: Throwable) : () -> String {
    override fun invoke() = "buildAdSlot — $methodName failed: ${e.message}"
}

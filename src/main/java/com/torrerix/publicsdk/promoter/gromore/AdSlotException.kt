/*
 * Supplies the log text for an exception thrown while building an ad slot.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class AdSlotException(private val e: Throwable) : () -> String {
    override fun invoke() = "buildAdSlot ❌ exception: ${e.message}"
}

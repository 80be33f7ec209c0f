/*
 * Supplies the log text for an absent ad-slot method, listing its arguments comma-separated.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class AdSlotMethodMissing(
    private val methodName: String,
    private val args: Array<Any?>,
) : () -> String {
    override fun invoke() =
        "buildAdSlot — $methodName(${args.joinToString()}) not present, skip"
}

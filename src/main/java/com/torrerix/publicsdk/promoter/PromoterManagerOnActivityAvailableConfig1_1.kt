/*
 * Log text, built when invoked, for an activity arriving while promoterConfig is still null.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerOnActivityAvailableConfig1_1 : () -> String {
    override fun invoke(): String = "onActivityAvailable — promoterConfig is null, init() not called yet"
}

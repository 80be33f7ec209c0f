/*
 * Log text, built when invoked, for ignoring a privacy config because promoterConfig is still
 * null.
 */
package com.torrerix.publicsdk.promoter

private object PromoterManagerSetAdPrivacyConfig1_1 : () -> String {
    override fun invoke(): String = "setAdPrivacyConfig — promoterConfig is null (init not called yet), ignored"
}

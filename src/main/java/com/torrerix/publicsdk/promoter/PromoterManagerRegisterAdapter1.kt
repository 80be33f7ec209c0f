/*
 * Log text, built when invoked, for an adapter that was registered, naming its platform.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRegisterAdapter1(private val adapter: IPromoterAdapter) : () -> String {
    override fun invoke(): String = "adapter registered — ${adapter.platform}"
}

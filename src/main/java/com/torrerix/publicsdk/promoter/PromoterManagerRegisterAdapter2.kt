/*
 * Log text, built when invoked, for an adapter skipped because its dependency was not found.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRegisterAdapter2(private val adapter: IPromoterAdapter) : () -> String {
    override fun invoke(): String = "adapter skipped (dependency not found) — ${adapter.platform}"
}

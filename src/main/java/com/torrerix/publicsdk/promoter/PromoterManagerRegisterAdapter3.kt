/*
 * Log text for an adapter whose registration threw, giving its platform and the exception message.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerRegisterAdapter3(private val adapter: IPromoterAdapter, private val e: Exception) : () -> String {
    override fun invoke(): String = "adapter registration failed — ${adapter.platform}: ${e.message}"
}

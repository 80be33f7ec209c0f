/*
 * Log text for a business callback that threw inside safeCallback, giving the label, exception
 * class and message.
 */
package com.torrerix.publicsdk.promoter

class PromoterManagerSafeCallback1(private val label: String, private val e: Throwable) : () -> String {
    override fun invoke(): String = "safeCallback($label) — business callback threw: ${e.javaClass.simpleName}: ${e.message}"
}

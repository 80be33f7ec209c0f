/*
 * Log text built on demand when init is already done; the cause may be null and is printed as is.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerMarkInitCompleteAndNotify1(private val cause: Throwable?) : () -> String {
    override fun invoke(): String = "markInitCompleteAndNotify — already Done, skip duplicate (cause=$cause)"
}

/*
 * Log text for firing ready listeners; the listener count is read from
 * PromoterManager.readyListeners when invoked, not when constructed.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerNotifyReady1_1(private val cause: Throwable?) : () -> String {
    override fun invoke(): String = "notifyReady — firing ${PromoterManager.readyListeners.size} listener(s), cause=$cause"
}

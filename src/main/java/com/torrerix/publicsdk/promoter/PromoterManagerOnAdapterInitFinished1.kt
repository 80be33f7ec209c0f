/*
 * Log text for a failed adapter init, naming the exception's simple class and message and whether
 * the job slot was released.
 */
package com.torrerix.publicsdk.promoter

private class PromoterManagerOnAdapterInitFinished1(private val cause: Throwable, private val released: Boolean) : () -> String {
    override fun invoke(): String = "launchAdapterInit — adapter init failed: ${cause.javaClass.simpleName}: ${cause.message}, released job slot for retry=$released"
}

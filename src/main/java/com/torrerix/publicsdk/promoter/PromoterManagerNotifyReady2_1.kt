/*
 * Routes a ready listener by cause: null calls onSuccess, any throwable is passed to onFailed.
 */
package com.torrerix.publicsdk.promoter

private fun PromoterManager.ReadyListener.notifyReady2_1(cause: Throwable?) {
    if (cause == null) onSuccess() else onFailed(cause)
}

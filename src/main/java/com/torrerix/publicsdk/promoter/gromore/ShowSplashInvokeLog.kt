/*
 * Supplies the log line emitted right before the splash view is shown.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object ShowSplashInvokeLog : () -> String {
    override fun invoke(): String = "showSplash — invoking CSJSplashAd.showSplashView (one-time)"
}

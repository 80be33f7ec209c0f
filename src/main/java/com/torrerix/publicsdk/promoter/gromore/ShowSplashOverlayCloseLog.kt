/*
 * Supplies the log line for a tap on the splash overlay's close control.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object ShowSplashOverlayCloseLog : () -> String {
    override fun invoke(): String = "showSplash — overlay close tapped, force closing"
}

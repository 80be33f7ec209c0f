/*
 * Fixed error text for when initialization finds no GroMore SDK.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object GroMoreNotDetected : () -> String {
    override fun invoke() = "initialize — ❌ GroMore SDK not detected"
}

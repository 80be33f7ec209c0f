/*
 * Fixed log text for skipping initialize because the SDK is already ready.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object InitAlreadyReady : () -> String {
    override fun invoke() = "initialize — already ready (skip init)"
}

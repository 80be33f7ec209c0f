/*
 * Supplies the log line for the adapter being disabled when mediation-sdk is absent.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object VerifyDependencyDisabledLog : () -> String {
    override fun invoke(): String = "GroMore mediation-sdk not detected — adapter disabled"
}

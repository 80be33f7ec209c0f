/*
 * Log text for an initialize exception, giving its simple class name and message.
 */
package com.torrerix.publicsdk.promoter.gromore

internal class InitException(private val e: Throwable) : () -> String {
    override fun invoke() = "initialize — ❌ exception: ${e.javaClass.simpleName}: ${e.message}"
}

/*
 * Builds "<tag> failed: <message>" log text, and a null throwable message prints as null.
 */
package com.torrerix.publicsdk.promoter

import kotlin.jvm.functions.Function0

internal class SafeCallbackMessage(
    private val tag: String,
    private val error: Throwable
) : Function0<String> {
    override fun invoke(): String = "$tag failed: ${error.message}"
}

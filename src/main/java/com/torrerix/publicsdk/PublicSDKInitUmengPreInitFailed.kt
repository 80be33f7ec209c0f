/*
 * Wraps the exception thrown during Umeng preInit so that it can be logged.
 */
package com.torrerix.publicsdk

/**
 * `Umeng preInit failed: %s`。
 */
internal class PublicSDKInitUmengPreInitFailed(
    private val e: Throwable,
) : () -> String {
    /**
     * An exception without a message prints as null.
     */
    override fun invoke(): String = "Umeng preInit failed: ${e.message}"
}

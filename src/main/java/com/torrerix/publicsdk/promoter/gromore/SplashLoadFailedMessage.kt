/*
 * Builds, when invoked, the splash load failure log line from its code and message.
 */
package com.torrerix.publicsdk.promoter.gromore

import kotlin.jvm.internal.Lambda

internal class SplashLoadFailedMessage(private val code: Int, private val msg: String?) :
    Lambda<String>(0), Function0<String> {
    override fun invoke() = "loadSplash load failed: $code $msg"
}

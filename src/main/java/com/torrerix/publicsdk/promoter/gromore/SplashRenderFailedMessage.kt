/*
 * Builds the render failure log line; code 5 with a null message gives "loadSplash render failed:
 * 5 null".
 */
package com.torrerix.publicsdk.promoter.gromore

import kotlin.jvm.internal.Lambda

/** 开屏渲染失败时的日志文案。 */
internal class SplashRenderFailedMessage(private val code: Int, private val msg: String?) :
    Lambda<String>(0), Function0<String> {
    override fun invoke() = "loadSplash render failed: $code $msg"
}

/*
 * Builds log text naming the method whose one-argument show call failed, before the fallback.
 */
package com.torrerix.publicsdk.promoter.gromore

/** 视频广告展示一参调用失败、回退三参调用的日志。 */
internal class VideoAdShowOneArgFailed(
    private val methodBaseName: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String =
        "$methodBaseName(1-arg) failed: ${e.message}, fallback to 3-arg"
}

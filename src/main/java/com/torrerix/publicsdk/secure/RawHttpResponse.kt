package com.torrerix.publicsdk.secure

/**
 * 安全 HTTP 栈返回的原始响应封装。
 *
 * [code]：HTTP 状态码。
 * [body]：响应正文。
 * [etag]：可选 ETag 响应头。
 */
internal data class RawHttpResponse(
    val code: Int,
    val body: String,
    val etag: String?,
)

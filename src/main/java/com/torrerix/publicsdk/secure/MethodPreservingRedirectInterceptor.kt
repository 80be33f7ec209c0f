/*
 * Follows redirects in code for up to five hops, reissuing each request at the resolved Location
 * with its method and body kept. Authorization and X-Device-Id are dropped once a hop's scheme,
 * host or port differs from the previous request's.
 */
package com.torrerix.publicsdk.secure

import com.torrerix.publicsdk.util.SDKLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 保持 HTTP 方法的重定向拦截器
 *
 * 此拦截器确保 POST 等方法在重定向链中被保留。
 */
internal class MethodPreservingRedirectInterceptor : Interceptor {

    companion object {
        private const val MAX_REDIRECTS = 5
        private const val HEADER_DEVICE_ID = "X-Device-Id"
        private const val HEADER_AUTHORIZATION = "Authorization"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        var redirectCount = 0

        // After five hops, the last redirect response is returned as is. A missing or unresolvable
        // Location also ends the loop and returns the current response.
        while (response.isRedirect && redirectCount < MAX_REDIRECTS) {
            redirectCount++
            val location = response.header("Location") ?: break
            val originalUrl = response.request.url
            val newUrl = originalUrl.resolve(location) ?: break

            SDKLogger.d("Http") { "redirect #$redirectCount: ${response.request.method} $originalUrl → $newUrl" }
            // Closing before the next proceed releases the previous response's connection.
            response.close()

            val sameOrigin = newUrl.scheme == originalUrl.scheme &&
                newUrl.host == originalUrl.host &&
                newUrl.port == originalUrl.port
            val requestBuilder = response.request.newBuilder().url(newUrl)
            if (!sameOrigin) {
                // 跨源重定向时不携带认证相关请求头
                requestBuilder.removeHeader(HEADER_AUTHORIZATION)
                requestBuilder.removeHeader(HEADER_DEVICE_ID)
            }
            val newRequest = requestBuilder.build()
            response = chain.proceed(newRequest)
        }
        return response
    }
}

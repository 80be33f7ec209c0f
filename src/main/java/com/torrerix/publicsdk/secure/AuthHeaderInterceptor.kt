/*
 * Adds the device id header to each outgoing OkHttp request and, outside auth endpoints, a Bearer
 * token read from TokenStore, then checks the response. A 401 from a non-auth endpoint clears
 * TokenStore and resets UserSession, so later requests through this interceptor carry no
 * Authorization header until a token is stored again.
 */
package com.torrerix.publicsdk.secure

import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.auth.TokenStore
import com.torrerix.publicsdk.auth.UserSession
import com.torrerix.publicsdk.util.SDKLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 认证头拦截器
 * 自动注入 X-Device-Id（非空时）和 Authorization: Bearer（已登录时）
 * 同时处理 401 响应自动清理。
 */
internal class AuthHeaderInterceptor : Interceptor {

    companion object {
        private const val HEADER_DEVICE_ID = "X-Device-Id"
        private const val HEADER_AUTHORIZATION = "Authorization"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        // This is a substring match, so a path like "/v1/auth/login" counts: it gets no token, and
        // its 401 clears nothing.
        val isAuthPath = path.contains("/auth/")

        val builder = request.newBuilder()

        // deviceId 非空时注入 X-Device-Id
        val deviceId = AuthManager.deviceId
        if (deviceId.isNotBlank()) {
            builder.header(HEADER_DEVICE_ID, deviceId)
        }

        // 已登录且非认证端点：注入 Bearer Token
        if (!isAuthPath) {
            val token = TokenStore.accessToken
            if (!token.isNullOrEmpty()) {
                builder.header(HEADER_AUTHORIZATION, "Bearer $token")
            }
        }

        val response = chain.proceed(builder.build())

        // 处理 401 响应：清理状态
        if (response.code == 401 && !isAuthPath) {
            SDKLogger.w("Http") { "401 received for ${request.method} $path, clearing token" }
            // The 401 response itself is still returned unchanged to the caller.
            TokenStore.clear()
            UserSession.reset()
        }

        return response
    }
}

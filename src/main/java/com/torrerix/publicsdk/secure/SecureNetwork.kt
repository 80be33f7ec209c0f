/*
 * Offers a typed HTTP facade in which each function forwards to HttpEngine and adds no logic of
 * its own. The reified inline functions build an anonymous TypeToken subclass at each call site,
 * so the full generic response type reaches deserialization. The plain and unwrapped variants
 * decode the body straight into the requested type. The other post and get overloads decode it
 * into the ApiResponse envelope.
 */
package com.torrerix.publicsdk.secure

import com.torrerix.publicsdk.LogLevel
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken
import com.torrerix.publicsdk.model.ApiResponse

object SecureNetwork {

    /**
     * Logs the base URL, then hands both values to HttpEngine.init.
     */
    fun init(baseUrl: String, logLevel: LogLevel = LogLevel.INFO) {
        SDKLogger.d("SecureNetwork") { "init — baseUrl=$baseUrl" }
        HttpEngine.init(baseUrl, logLevel)
    }

    /**
     * Because T is reified, a call with T = List<Foo> yields a Type carrying List<Foo> rather than
     * the raw List.
     */
    suspend inline fun <reified T : Any> postPlain(
        path: String,
        body: Any? = null,
        headers: Map<String, String> = emptyMap()
    ): Result<T> = HttpEngine.call(HttpMethod.POST, path, body, headers, object : TypeToken<T>() {}.type)

    /**
     * The request body is always null here.
     */
    suspend inline fun <reified T : Any> getPlain(
        path: String,
        headers: Map<String, String> = emptyMap()
    ): Result<T> = HttpEngine.call(HttpMethod.GET, path, null, headers, object : TypeToken<T>() {}.type)

    /** Ham yanıt dönen GET istekleri için. */
    internal suspend fun getRaw(
        path: String,
        headers: Map<String, String> = emptyMap()
    ): Result<RawHttpResponse> = HttpEngine.getRaw(path, headers)

    /** POST whose response type [R] is given whole by the caller. */
    internal suspend inline fun <B, reified R : Any> post(
        path: String,
        body: B,
        extraHeaders: Map<String, String>,
    ): Result<R> = HttpEngine.post(path, body, object : TypeToken<R>() {}, extraHeaders)

    /** POST answered by the backend's ApiResponse envelope around [R]. */
    internal suspend inline fun <B, reified R> post(
        path: String,
        body: B,
    ): Result<ApiResponse<R>> = HttpEngine.post(path, body, object : TypeToken<ApiResponse<R>>() {})

    /**
     * This is not inline, so callers must supply the TypeToken themselves.
     */
    internal suspend fun <B, R> post(
        path: String,
        data: B,
        dataType: TypeToken<ApiResponse<R>>,
    ): Result<ApiResponse<R>> = HttpEngine.post(path, data, dataType)

    /**
     * Without this name, the function would erase to the same JVM signature as the extraHeaders
     * post overload.
     */
    @JvmName("postWithHeaders")
    internal suspend inline fun <reified R> post(
        url: String,
        body: Any?,
        headers: Map<String, String> = emptyMap(),
    ): Result<ApiResponse<R>> = HttpEngine.post(url, body, object : TypeToken<ApiResponse<R>>() {}, headers)

    /**
     * The result is decoded into R directly, with no ApiResponse envelope.
     */
    internal suspend inline fun <reified R : Any> get(
        url: String,
        headers: Map<String, String> = emptyMap(),
    ): Result<R> = HttpEngine.get(url, object : TypeToken<R>() {}, headers)

    internal suspend fun <R> get(
        path: String,
        type: TypeToken<ApiResponse<R>>,
    ): Result<ApiResponse<R>> = HttpEngine.get(path, type)

    /**
     * A two-argument call resolves to the previous overload, because Kotlin prefers the candidate
     * needing no default arguments.
     */
    internal suspend fun <R> get(
        path: String,
        dataType: TypeToken<ApiResponse<R>>,
        headers: Map<String, String> = emptyMap(),
    ): Result<ApiResponse<R>> = HttpEngine.get(path, dataType, headers)
}

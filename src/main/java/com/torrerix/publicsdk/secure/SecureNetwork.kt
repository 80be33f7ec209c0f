package com.torrerix.publicsdk.secure

import com.torrerix.publicsdk.LogLevel
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken

object SecureNetwork {

    fun init(baseUrl: String, logLevel: LogLevel = LogLevel.INFO) {
        SDKLogger.d("SecureNetwork") { "init — baseUrl=$baseUrl" }
        HttpEngine.init(baseUrl, logLevel)
    }

    /**
     * The anonymous TypeToken subclass keeps T's full generic type, such as List<Item>, at
     * runtime, which needs inline plus reified.
     */
    suspend inline fun <reified T : Any> postPlain(
        path: String,
        body: Any? = null,
        headers: Map<String, String> = emptyMap()
    ): Result<T> = HttpEngine.call(HttpMethod.POST, path, body, headers, object : TypeToken<T>() {}.type)

    /**
     * GET always passes a null body.
     */
    suspend inline fun <reified T : Any> getPlain(
        path: String,
        headers: Map<String, String> = emptyMap()
    ): Result<T> = HttpEngine.call(HttpMethod.GET, path, null, headers, object : TypeToken<T>() {}.type)

    /** Ham yanıt dönen GET istekleri için. */
    suspend fun getRaw(
        path: String,
        headers: Map<String, String> = emptyMap()
    ): Result<String> = HttpEngine.getRaw(path, headers)
}

/*
 * Wraps one shared OkHttp client in a singleton that sends JSON GET and POST requests to a single
 * HTTPS base URL and returns Result values. init must run first. It stores the base URL and log
 * level, attaches interceptors and certificate pins, and publishes the client that getClient hands
 * to get, getRaw, post and call. Typed calls decode successful bodies with Gson through
 * executeRequest, while getRaw returns status, body and ETag through executeRaw. Both executors
 * share a per-host failure map, so a host that just failed with a DNS, connect or timeout error is
 * refused for ten seconds without a network attempt.
 */
package com.torrerix.publicsdk.secure

import com.torrerix.publicsdk.LogLevel
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * PublishedApi lets public inline functions reach this internal object, which is why call carries
 * the same annotation.
 */
@PublishedApi
internal object HttpEngine {

    /**
     * Parsed once and reused for every POST body.
     */
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    /**
     * Null until init runs. Volatile so a client built on one thread is seen by callers on other
     * threads. init replaces it as a whole instead of changing it.
     */
    @Volatile
    private var client: OkHttpClient? = null

    /**
     * One Gson instance both serializes POST bodies and decodes typed responses.
     */
    val gson: Gson = Gson()

    @Volatile
    var baseUrl: String = ""
        private set

    /**
     * Extra pins supplied at runtime. They are added to the pin set
     * every time the client is built in [init].
     */
    private val pinExtrasRef = AtomicReference<List<String>>(emptyList())
    /**
     * Read-only snapshot of the published extras; the reference is only ever replaced with a new
     * list, never changed in place.
     */
    internal val remotePinExtras: List<String> get() = pinExtrasRef.get()

    /**
     * Replaces the remote pin extras and rebuilds the OkHttp client so
     * the new pins take effect. The old client's dispatcher executor is
     * shut down before the rebuild.
     *
     * @return `false` when no client exists yet or the base URL is blank.
     */
    fun updateRemotePinExtras(extras: List<String>): Boolean {
        // Only well-formed pins are published.
        val valid = extras.mapNotNull { p ->
            val t = p.trim()
            // For example, " sha256/abc " trims to "sha256/abc", whose payload is shorter than 32
            // characters, so it is dropped.
            if (isValidPin(t)) t else null
        }
        // Stored before the client check, so a later init reads these extras even when this call
        // returns false.
        pinExtrasRef.set(valid)
        com.torrerix.publicsdk.util.SDKLogger.i("Http") {
            "remotePinExtras updated — valid=${valid.size}/${extras.size}, " +
                "first=${valid.firstOrNull()?.take(20)}..."
        }
        // Without a client, the next init() picks up the new extras.
        val current = client ?: return false
        // Any exception from stopping the old dispatcher is swallowed, so the rebuild below always
        // runs.
        try {
            current.dispatcher.executorService.shutdownNow()
        } catch (_: Throwable) {
            // Best-effort; the client is rebuilt either way.
        }
        // A client exists only after init has stored an https base URL, so this rebuild normally
        // reports true.
        return rebuildClient()
    }

    /**
     * Repeats init with the stored base URL and the level from the last init, so a pin update
     * keeps the earlier logging settings.
     */
    private fun rebuildClient(): Boolean {
        val url = baseUrl
        if (url.isBlank()) {
            com.torrerix.publicsdk.util.SDKLogger.w("Http") {
                "rebuildClient skipped — baseUrl blank"
            }
            return false
        }
        init(url, currentLogLevel)
        return true
    }

    /**
     * Kept so rebuildClient can repeat the last init with the same level.
     */
    @Volatile
    private var currentLogLevel: LogLevel = LogLevel.INFO

    /**
     * Builds the [CertificatePinner] for [host] from the primary pin,
     * the backup pin and the remote extras. Each pin is trimmed and
     * checked with [isValidPin]; invalid pins are dropped and
     * duplicates are skipped. Returns `null` when no valid pin remains.
     *
     * @param host           Host all pins are bound to.
     * @param primary        First SPKI pin.
     * @param backup         Second SPKI pin.
     * @param remoteExtras   Additional pins; defaults to none.
     */
    internal fun buildCertificatePinner(
        host: String,
        primary: String,
        backup: String,
        remoteExtras: List<String> = emptyList(),
    ): CertificatePinner? {
        val allRemote = remoteExtras

        // Order is primary, backup, then extras. The backup is skipped when it equals the primary,
        // and distinct removes any extra that repeats an earlier pin. For example, primary P,
        // backup P and extras [Q, P, bad] give [P, Q].
        val candidatePins = buildList {
            primary.trim().takeIf { isValidPin(it) }?.let { add(it) }
            backup.trim().takeIf { isValidPin(it) && it != primary.trim() }?.let { add(it) }
            allRemote.forEach { p ->
                val trimmed = p.trim()
                if (isValidPin(trimmed)) add(trimmed)
            }
        }.distinct()
        // Null tells init to build the client without pinning rather than with an empty pinner.
        if (candidatePins.isEmpty()) return null

        val builder = CertificatePinner.Builder()
        // Every pin is bound to the same host, so a connection to that host passes if its
        // certificate chain matches any one of them.
        candidatePins.forEach { pin ->
            builder.add(host, pin)
        }
        return builder.build()
    }

    /**
     * Checks that a pin has the form `sha256/<base64>` with a payload
     * of at least 32 characters.
     */
    internal fun isValidPin(pin: String): Boolean {
        // Only the sha256 form is accepted; a pin beginning with sha1/, for example, returns false
        // here.
        if (!pin.startsWith("sha256/")) return false
        val payload = pin.removePrefix("sha256/")
        // 32 is only a lower bound; a longer payload passes as long as every character fits the
        // alphabet below.
        if (payload.length < 32) return false
        // Base64 alphabet check; padding position is not validated.
        return payload.all { it.isLetterOrDigit() || it == '+' || it == '/' || it == '=' }
    }

    /**
     * Maps a host name to the wall-clock millisecond of its last DNS, connect or timeout failure.
     * Shared by executeRequest and executeRaw, and cleared for a host by any response from it.
     */
    private val hostFailureCache: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    private const val HOST_FAILURE_TTL_MS = 10_000L

    /**
     * Runs one blocking call on the IO dispatcher and maps the outcome to Result. A 2xx body is
     * decoded into the requested type, a non-2xx code becomes an IOException carrying status and
     * body, and thrown exceptions are returned as failures rather than rethrown.
     */
    private suspend fun <T> executeRequest(
        client: OkHttpClient,
        request: Request,
        typeToken: TypeToken<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        val method = request.method
        val urlPath = request.url.encodedPath
        val host = request.url.host
        // Fail fast while the host is within its recent-failure window.
        val cachedFailAt = hostFailureCache[host]
        // For example, a failure cached at t=1000 blocks requests to that host until t=11000; at
        // t=11000 the difference equals the TTL, so the request goes out.
        if (cachedFailAt != null && System.currentTimeMillis() - cachedFailAt < HOST_FAILURE_TTL_MS) {
            SDKLogger.w("Http") {
                "$method $urlPath — fast-fail: host $host unreachable within ${HOST_FAILURE_TTL_MS / 1000}s"
            }
            return@withContext Result.failure(
                java.io.IOException("Host $host unreachable (cached failure)")
            )
        }
        try {
            val startMs = System.currentTimeMillis()
            val call = client.newCall(request)
            val response = call.execute()
            val elapsedMs = System.currentTimeMillis() - startMs
            // Any response, even a 4xx or 5xx, shows the host is reachable, so its cached failure
            // is dropped before the body is read.
            hostFailureCache.remove(host)
            response.use { resp ->
                val body = resp.body?.string() ?: ""
                if (resp.isSuccessful) {
                    SDKLogger.d("Http") { "$method $urlPath — ${resp.code} (${elapsedMs}ms)" }
                    // If the body does not parse, the exception is thrown inside the try and comes
                    // back as a failure from the catch below, without marking the host.
                    Result.success(gson.fromJson<T>(body, typeToken.type))
                } else {
                    SDKLogger.w("Http") {
                        "$method $urlPath — ${resp.code} (${elapsedMs}ms) body=${body.take(200)}"
                    }
                    Result.failure(java.io.IOException("HTTP ${resp.code}: $body"))
                }
            }
        } catch (e: Exception) {
            // Only DNS, connect and timeout errors mark the host. Other IO errors and parse errors
            // leave it unmarked, so the next request still tries the network.
            if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException) {
                hostFailureCache[host] = System.currentTimeMillis()
                SDKLogger.w("Http") { "$host marked unreachable (30s)" }
            }
            // Appends the nested cause's class and message when one exists, for example ";
            // cause=X(msg)", and adds nothing otherwise.
            val causeInfo = e.cause?.let { "; cause=${it.javaClass.simpleName}(${it.message})" } ?: ""
            SDKLogger.e("Http") {
                "$method $urlPath — failed: ${e.javaClass.simpleName}: ${e.message}$causeInfo"
            }
            Result.failure(e)
        }
    }

    /**
     * Same flow as executeRequest, but any status code counts as success. The caller gets code,
     * body and ETag and decides what a non-2xx status means.
     */
    private suspend fun executeRaw(
        client: OkHttpClient,
        request: Request,
    ): Result<RawHttpResponse> = withContext(Dispatchers.IO) {
        val method = request.method
        val urlPath = request.url.encodedPath
        val host = request.url.host
        // Fail fast while the host is within its recent-failure window.
        val cachedFailAt = hostFailureCache[host]
        if (cachedFailAt != null && System.currentTimeMillis() - cachedFailAt < HOST_FAILURE_TTL_MS) {
            SDKLogger.w("Http") {
                "$method $urlPath — fast-fail (raw): host $host unreachable"
            }
            return@withContext Result.failure(
                IOException("Host $host unreachable (cached failure)")
            )
        }
        try {
            val startMs = System.currentTimeMillis()
            val response = client.newCall(request).execute()
            response.use { resp ->
                val elapsedMs = System.currentTimeMillis() - startMs
                // Cleared once a response has arrived, for the same reason as in executeRequest.
                hostFailureCache.remove(host)
                val body = resp.body?.string() ?: ""
                // Try the usual spellings of the ETag header name.
                val etag = resp.header("ETag") ?: resp.header("Etag") ?: resp.header("etag")
                SDKLogger.d("Http") {
                    "$method $urlPath — ${resp.code} raw (${elapsedMs}ms, etag=${etag ?: "<none>"})"
                }
                Result.success(RawHttpResponse(resp.code, body, etag))
            }
        } catch (e: Exception) {
            if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException) {
                hostFailureCache[host] = System.currentTimeMillis()
            }
            SDKLogger.e("Http") {
                "$method $urlPath (raw) — failed: ${e.javaClass.simpleName}: ${e.message}"
            }
            Result.failure(e)
        }
    }

    /**
     * Must be called before any request. Calling it again replaces the base URL, log level and
     * client, and rebuildClient uses it to apply new pins.
     */
    fun init(baseUrl: String, logLevel: LogLevel = LogLevel.INFO) {
        SDKLogger.i("Http") { "init — baseUrl=$baseUrl, logLevel=$logLevel" }
        currentLogLevel = logLevel
        // Throws IllegalArgumentException for any non-https URL before baseUrl or client are
        // changed.
        require(baseUrl.trimEnd('/').startsWith("https://")) {
            "PublicSDK baseUrl must use https:// scheme (got '${baseUrl.trimEnd('/')}'). " +
            "Plaintext http is rejected to prevent MITM."
        }
        this.baseUrl = baseUrl.trimEnd('/')

        // Full bodies are logged at VERBOSE and DEBUG, headers only at INFO, and nothing at WARN
        // or ERROR.
        val okLevel = when (logLevel) {
            LogLevel.VERBOSE, LogLevel.DEBUG -> HttpLoggingInterceptor.Level.BODY
            LogLevel.INFO -> HttpLoggingInterceptor.Level.HEADERS
            LogLevel.WARN, LogLevel.ERROR -> HttpLoggingInterceptor.Level.NONE
        }

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = okLevel
            // It runs after AuthHeaderInterceptor, so the bearer token would be logged in clear.
            redactHeader("Authorization")
        }

        // Timeouts are 5 s to connect and 15 s per read or write. Interceptors run in the order
        // added, so MethodPreservingRedirectInterceptor sees each request before
        // AuthHeaderInterceptor and the logger.
        val builder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .followRedirects(false)
            // OkHttp's own redirect handling is off; redirects are handled
            // by MethodPreservingRedirectInterceptor instead.
            .addInterceptor(MethodPreservingRedirectInterceptor())
            .addInterceptor(AuthHeaderInterceptor())
            .addInterceptor(loggingInterceptor)

        // Certificate pinning; without any valid pin the client is built
        // unpinned and a warning is logged.
        val pinPrimary: String = "sha256/brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4="
        val pinBackup: String = "sha256/AjZx4d1ANUWqeyCfX8oVxQDNGpTjOGFtR9Y/EE0Kh08="
        // Snapshot of the extras at build time; pins published later only apply after the next
        // init.
        val remoteExtras: List<String> = pinExtrasRef.get()
        buildCertificatePinner(
            host = "api.example",
            primary = pinPrimary,
            backup = pinBackup,
            remoteExtras = remoteExtras,
        )?.let { pinner ->
            builder.certificatePinner(pinner)
            com.torrerix.publicsdk.util.SDKLogger.i("Http") {
                "CertPin enabled (primary=${pinPrimary.take(20)}..., " +
                    "backup=${pinBackup.take(20)}..., remoteExtras=${pinExtrasRef.get().size})"
            }
        } ?: run {
            com.torrerix.publicsdk.util.SDKLogger.w("Http") {
                "CertPin DISABLED — BuildConfig.CERT_PIN_PRIMARY/BACKUP is blank. Run ./gradlew fetchCertificatePin and set certPinPrimary/certPinBackup in gradle.properties before release. MITM via user-installed CA is currently possible."
            }
        }

        // Assigned only after the builder is fully configured, so callers keep getting the
        // previous client until this point.
        client = builder.build()
    }

    /**
     * Throws IllegalStateException until init has built a client, so every request method fails
     * before any network call.
     */
    fun getClient(): OkHttpClient {
        return client
            ?: run {
                com.torrerix.publicsdk.util.SDKLogger.w("Http") {
                    "getClient() — HttpEngine NOT initialized (baseUrl='$baseUrl')"
                }
                throw IllegalStateException("HttpEngine not initialized")
            }
    }

    /**
     * Builds a GET on baseUrl plus path, adds each given header, and decodes the response through
     * executeRequest.
     */
    suspend fun <T> get(
        path: String,
        typeToken: TypeToken<T>,
        headers: Map<String, String> = emptyMap(),
    ): Result<T> {
        val client = getClient()
        val url = "$baseUrl$path"
        val request = Request.Builder()
            .url(url)
            .get()
            .apply { headers.forEach { (k, v) -> addHeader(k, v) } }
            .build()
        return executeRequest(client, request, typeToken)
    }

    /**
     * Like get, but returns a RawHttpResponse, so a non-2xx status arrives as a success carrying
     * its code.
     */
    suspend fun getRaw(
        path: String,
        headers: Map<String, String> = emptyMap(),
    ): Result<RawHttpResponse> {
        val client = getClient()
        val url = "$baseUrl$path"
        val request = Request.Builder()
            .url(url)
            .get()
            .apply { headers.forEach { (k, v) -> addHeader(k, v) } }
            .build()
        return executeRaw(client, request)
    }

    /**
     * Serializes body with Gson and sends it as a JSON POST. A null body becomes the JSON literal
     * null.
     */
    suspend fun <T> post(
        path: String,
        body: Any?,
        typeToken: TypeToken<T>,
        headers: Map<String, String> = emptyMap(),
    ): Result<T> {
        com.torrerix.publicsdk.util.SDKLogger.d("Http") {
            "post — baseUrl='$baseUrl' path='$path'"
        }
        val client = getClient()
        val url = "$baseUrl$path"
        com.torrerix.publicsdk.util.SDKLogger.d("Http") { "post — fullUrl=$url" }
        val json = gson.toJson(body)
        val requestBody = json.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .apply { headers.forEach { (k, v) -> addHeader(k, v) } }
            .build()
        return executeRequest(client, request, typeToken)
    }


    /** Shared entry of [SecureNetwork]'s typed calls: GET ignores [body]. */
    @PublishedApi
    internal suspend fun <T> call(
        method: HttpMethod,
        path: String,
        body: Any?,
        headers: Map<String, String>,
        type: java.lang.reflect.Type,
    ): Result<T> {
        // Nothing checks that T matches type; a mismatch only shows up when the decoded value is
        // used as T.
        @Suppress("UNCHECKED_CAST")
        val token = TypeToken.get(type) as TypeToken<T>
        // The when must cover every HttpMethod constant, so adding a constant requires a new
        // branch here.
        return when (method) {
            HttpMethod.GET -> get(path, token, headers)
            HttpMethod.POST -> post(path, body, token, headers)
        }
    }
}

/**
 * Verbs accepted by call; each one is routed to either get or post.
 */
@PublishedApi
internal enum class HttpMethod { GET, POST }

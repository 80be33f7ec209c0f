/*
 * Fetches runtime configuration values for a chosen set of keys from the server and serves typed
 * reads of them from RuntimeConfigCache. init and addKey fill requestedKeys under a lock on that
 * list, and appKey must be non-blank and at least one key present before fetchBlocking will send
 * anything. fetch runs fetchBlocking on the IO scope. It snapshots the keys, builds a GET path,
 * sends the cached etag as If-None-Match through SecureNetwork, and passes the reply through
 * handleResponse, parseAndApplyEnvelope and parseEnvelopeBody, which write the cache. The getters
 * only read the cache and fall back to the caller's default when a key is absent or cannot be
 * parsed.
 */
package com.torrerix.publicsdk.config

import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.secure.RawHttpResponse
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * App Runtime Config SDK 公共 API。
 *
 * **流程**：init(appKey, keys) → fetch() → getXxx(key)。
 *
 * 拉取后的配置存 [RuntimeConfigCache]，读取时无缓存命中返回默认值。
 */
internal object RuntimeConfig {

    /**
     * Tag passed to every SDKLogger call in this object.
     */
    private const val LOG_TAG = "RuntimeConfig"
    /**
     * Limits applied by both init and addKey: at most 50 keys, each at most 64 characters after
     * trimming.
     */
    private const val MAX_KEYS = 50
    private const val MAX_KEY_LENGTH = 64
    /**
     * Shared Gson instance used only to turn a successful response body into a generic map.
     */
    private val gson = Gson()
    private val scope: CoroutineScope = SdkScopes.io()

    /**
     * Volatile because init writes it on the caller's thread while fetchBlocking reads it on the
     * IO scope.
     */
    @Volatile private var appKey: String = ""
    // requestedKeys 被 fetch() 顶层读 / init() / addKey() 写，多流访问，强制 synchronized。
    private val requestedKeys = mutableListOf<String>()

    /**
     * 当前 UTC 时间的 ISO-8601 字符串（秒精度）。
     * 仅用于服务端响应缺 fetchedAt 时的兜底。
     */
    private fun currentIsoUtc(): String {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; SimpleDateFormat is not thread-safe.
        val fmt = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
        fmt.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return fmt.format(java.util.Date())
    }

    /** `requestedKeys` 当前快照，多流安全（锁内 toList 拷贝，调用方拿到副本无并发风险）。 */
    private fun keysSnapshotForLog(): String {
        // The copy is taken inside the lock, so joinToString runs on a list that a concurrent
        // addKey cannot change.
        val snapshot = synchronized(requestedKeys) { requestedKeys.toList() }
        return "keys=${snapshot.joinToString(",")}"
    }

    /**
     * 设置 appKey 并替换 requestedKeys：key 去首尾空白，丢弃空串和超过 64 字符的 key，
     * 去重后最多保留 50 个。
     */
    fun init(appKey: String, keys: List<String>) {
        // For example, keys [" a ", "", "a", a 65-character string] become just ["a"]: trimming
        // leaves "a" twice, the empty and over-long entries are dropped, and distinct removes the
        // duplicate.
        this.appKey = appKey
        synchronized(requestedKeys) {
            requestedKeys.clear()
            requestedKeys.addAll(
                keys.map { it.trim() }
                    .filter { it.length > 0 && it.length <= MAX_KEY_LENGTH }
                    .distinct()
                    .take(MAX_KEYS)
            )
        }
        SDKLogger.i(LOG_TAG) { "init — appKey=$appKey, ${requestedKeys.size} keys" }
    }

    /** 追加一个 key；空 / 超长 / 已存在时忽略，达到 50 个上限时写 W 日志并忽略。 */
    fun addKey(key: String) {
        // Uses the same trimming and length rule as init, so a key rejected here would also be
        // rejected there.
        val trimmed = key.trim()
        if (trimmed.length == 0 || trimmed.length > MAX_KEY_LENGTH) {
            return
        }
        synchronized(requestedKeys) {
            // A key that is already present falls through without changes, so duplicates are
            // silently ignored.
            if (!requestedKeys.contains(trimmed)) {
                if (requestedKeys.size >= MAX_KEYS) {
                    SDKLogger.w(LOG_TAG) { "addKey ignored — keys cap 50 reached" }
                    return
                }
                requestedKeys.add(trimmed)
                return
            }
        }
    }

    /** 在 IO 作用域异步拉取当前 `requestedKeys` 的配置值。 */
    fun fetch(): Job {
        return scope.launch {
            // The result of fetchBlocking is discarded here; callers who need the outcome call
            // fetchBlocking directly.
            fetchBlocking()
        }
    }

    suspend fun fetchBlocking(): RuntimeConfigFetchResult {
        if (appKey.isBlank()) {
            SDKLogger.w(LOG_TAG) { "fetch skipped — appKey blank, call init() first" }
            return RuntimeConfigFetchResult.FAILED
        }
        // snapshot 一次 requestedKeys——下方 isEmpty + joinToString 用同一份，避免锁内外
        // 各 read 一次时并发 addKey 让"刚判空后 joinToString 看到非空"或反向的边界错乱。
        val keysSnapshot = synchronized(requestedKeys) { requestedKeys.toList() }
        if (keysSnapshot.isEmpty()) {
            SDKLogger.w(LOG_TAG) { "fetch skipped — no keys configured, call init() with keys list" }
            return RuntimeConfigFetchResult.FAILED
        }

        // Each key is URL-encoded on its own before joining, so a comma inside a key becomes %2C
        // and cannot split the list, and "a b" becomes "a+b".
        val keys = keysSnapshot.joinToString(",") { URLEncoder.encode(it, "UTF-8") }
        val path = "/api/v1/app/$appKey/runtime-configs?keys=$keys"
        val headers = mutableMapOf<String, String>()
        // 读 etag 放进日志——REQUEST 行就能告诉调用方"带着哪份缓存发的请求"。
        val etag = RuntimeConfigCache.etag()
        if (!etag.isNullOrBlank()) {
            // The header is sent only when the cache holds a non-blank etag, which lets the server
            // answer 304.
            headers["If-None-Match"] = etag
        }

        SDKLogger.i(LOG_TAG) { "→ request: GET $path (keys=${keysSnapshot.size}, If-None-Match=${etag ?: "<none>"})" }

        // 经 SecureNetwork 发送；请求失败或异常都写 W 日志并返回 FAILED。
        return try {
            val httpResp = SecureNetwork
                .getRaw(path, headers)
                .getOrElse { err ->
                    SDKLogger.w(LOG_TAG) { "← response: failed — ${err.javaClass.simpleName}: ${err.message}" }
                    // This return leaves fetchBlocking directly with FAILED, so handleResponse is
                    // never called for a failed send.
                    return RuntimeConfigFetchResult.FAILED
                }
            handleResponse(httpResp)
        } catch (e: Exception) {
            SDKLogger.w(LOG_TAG) { "← response: exception — ${e.javaClass.simpleName}: ${e.message}" }
            RuntimeConfigFetchResult.FAILED
        }
    }

    /**
     * 处理 [SecureNetwork.getRaw] 返回的响应：
     *
     * - **HTTP 304**：写日志（含 etag），不碰 cache
     * - **HTTP 2xx**：解析 envelope → 委派 [parseAndApplyEnvelope] 更新 cache；解析异常写 WARNING 日志
     * - **其他 HTTP 状态**：WARNING 日志，返回 [RuntimeConfigFetchResult.FAILED]
     */
    private fun handleResponse(resp: RawHttpResponse): RuntimeConfigFetchResult {
        val etag = resp.etag
        // Only the first 20 characters of the etag go into log lines.
        val etagShort = etag?.take(20) ?: "<none>"
        val httpCode = resp.code

        if (httpCode == 304) {
            SDKLogger.i(LOG_TAG) {
                "← response: 304 not modified, ${RuntimeConfigCache.snapshot().size} cached (etag=$etagShort)"
            }
            // A 304 leaves the cache untouched, so the values from the last successful update stay
            // readable.
            return RuntimeConfigFetchResult.NOT_MODIFIED
        }

        if (httpCode !in 200..299) {
            // body 可能是服务端错误页，只截前 160 字符
            val bodyPreview = resp.body.take(160)
            SDKLogger.w(LOG_TAG) {
                "← response: HTTP $httpCode (etag=$etagShort), body=$bodyPreview"
            }
            return RuntimeConfigFetchResult.FAILED
        }

        return try {
            // The TypeToken keeps the generic Map type. Gson then turns JSON numbers into Double,
            // which is why later code reads numbers through Number.
            val envelopeType = object : TypeToken<Map<String, Any?>>() {}.type
            // If Gson returns null, for example on an empty body, the non-null declaration throws
            // and the catch below returns FAILED.
            val envelope: Map<String, Any?> = gson.fromJson(resp.body, envelopeType)
            parseAndApplyEnvelope(envelope, resp.etag)
        } catch (e: Exception) {
            SDKLogger.w(LOG_TAG) {
                "← response: 200 parse failed (etag=$etagShort) — ${e.javaClass.simpleName}: ${e.message}"
            }
            RuntimeConfigFetchResult.FAILED
        }
    }

    /** parseEnvelopeBody 的结果：(改动 entries, etag, etagShort, fetchedAt) 4 字段聚合。 */
    internal data class ParsedEnvelope(
        val values: Map<String, RuntimeConfigValue>,
        val etag: String?,
        val etagShort: String,
        val fetchedAt: String,
    )

    /**
     * 把 envelope Map **全部字段**从已解密的 Map<String, Any?> 解析出来（不写 cache 副作用）。
     * 解析失败（business code != 200 / 缺 data）写 W 日志并返 null；调用方 ([parseAndApplyEnvelope]) 决定如何响应。
     *
     * 详细语义：
     * - business code 存在且 != 200 → 返 null，**不写 cache**，保留旧 cache
     * - `fetchedAt` 服务端下发优先，缺则本地兜底
     * - `etag` 服务端下发 > HTTP header etag > null
     */
    internal fun parseEnvelopeBody(envelope: Map<String, Any?>, headerEtag: String?): ParsedEnvelope? {
        val etagShort = headerEtag?.take(20) ?: "<none>"
        /**
         * The Number cast accepts Gson's 200.0 as 200. When code is absent, the envelope is still
         * treated as a success.
         */
        val code = (envelope["code"] as? Number)?.toInt()
        if (code != null && code != 200) {
            SDKLogger.w(LOG_TAG) {
                "← response: 200 but business code=$code ${envelope["message"]}, preserving cached snapshot (etag=$etagShort)"
            }
            return null
        }

        @Suppress("UNCHECKED_CAST")
        val data = envelope["data"] as? Map<String, Any?>
        if (data == null) {
            SDKLogger.w(LOG_TAG) { "← response: 200 missing data field (etag=$etagShort)" }
            return null
        }

        @Suppress("UNCHECKED_CAST")
        val configs = (data["configs"] as? Map<String, Any?>)?.mapNotNull { (k, v) ->
            (v as? Map<String, Any?>)?.let { k to it }
        }?.toMap() ?: emptyMap()

        val fetchedAt = data["fetchedAt"] as? String ?: currentIsoUtc()
        val mapEtag = data["etag"] as? String
        /**
         * A blank etag in data falls back to the header etag. If both are absent, the etag is
         * null.
         */
        val resolvedEtag = (mapEtag?.takeIf { it.isNotBlank() } ?: headerEtag)

        val rawValues = configs.mapNotNull { (key, fields) ->
            val valueVal = fields["value"] as? String ?: return@mapNotNull null
            val typeStr = fields["valueType"] as? String
            val valueType = RuntimeConfigValueType.fromString(typeStr)
            // A missing version becomes 0, and Gson's 3.0 becomes 3.
            val versionVal = (fields["version"] as? Number)?.toInt() ?: 0
            key to RuntimeConfigValue(
                key = key,
                value = valueVal,
                valueType = valueType,
                version = versionVal,
            )
        }.toMap()

        return ParsedEnvelope(
            values = rawValues,
            etag = resolvedEtag,
            etagShort = resolvedEtag?.take(20) ?: "<none>",
            fetchedAt = fetchedAt,
        )
    }

    /**
     * 把 envelope Map 全部字段解析入 [RuntimeConfigCache]，并写 INFO 日志（成功）/ WARNING 日志（失败）。
     *
     * 分支：
     * - 解析失败（[parseEnvelopeBody] 返 null）→ 返 FAILED
     * - 解析成功但 values 空 + 本地 cache 也空 → W 日志（key 可能拼错 / 服务端未配置），只记录 etag + fetchedAt，
     *   返 KEYS_FILTERED
     * - 其他 → cache.updateAll + INFO 日志（keys 摘要 ≤ 8）
     */
    internal fun parseAndApplyEnvelope(envelope: Map<String, Any?>, headerEtag: String?): RuntimeConfigFetchResult {
        // Nothing is written to the cache when parsing returns null, so a business error or a
        // missing data field keeps the previous values.
        val parsed = parseEnvelopeBody(envelope, headerEtag) ?: return RuntimeConfigFetchResult.FAILED
        // The KEYS_FILTERED branch is taken only when both the response and the cache are empty.
        // Empty values with a non-empty cache go on to the updateAll call below and return
        // UPDATED.
        if (parsed.values.isEmpty() && RuntimeConfigCache.snapshot().isEmpty()) {
            SDKLogger.w(LOG_TAG) {
                "← response: 200 empty configs (etag=${parsed.etagShort}), ${keysSnapshotForLog()} (probably typo / backend not configured)"
            }
            // values 为空，只记录 etag + fetchedAt，下次请求可带 If-None-Match。
            RuntimeConfigCache.updateAll(
                values = emptyMap(),
                newEtag = parsed.etag,
                fetchIso = parsed.fetchedAt,
            )
            return RuntimeConfigFetchResult.KEYS_FILTERED
        }
        RuntimeConfigCache.updateAll(
            values = parsed.values,
            newEtag = parsed.etag,
            fetchIso = parsed.fetchedAt,
        )
        // keys 摘要：≤ 8 全展示，> 8 截断（避免日志被大字典刷屏）+ "+N more" 提示，
        // 表明这只是摘要而非全部命中 key。顺序为 LinkedHashMap 插入顺序。
        val keysDisplay = parsed.values.keys.take(8).joinToString(",") +
            if (parsed.values.size > 8) ",+${parsed.values.size - 8} more" else ""
        SDKLogger.i(LOG_TAG) {
            "← response: 200 updated, ${parsed.values.size} keys [$keysDisplay] (etag=${parsed.etagShort})"
        }
        return RuntimeConfigFetchResult.UPDATED
    }

    // ── 业务读取：getXxx(key)，无缓存时返回默认值 ────────────────

    /** bool：`"true"` / `"on"` / `"1"` / `"yes"` → true；`"false"` / `"off"` / `"0"` / `"no"` / `""` → false */
    fun getBoolean(key: String, default: Boolean = false): Boolean {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        // Matching is on the lowercased text, so "YES" gives true, while an unlisted value such as
        // "maybe" returns default.
        return when (raw.lowercase()) {
            "true", "on", "1", "yes" -> true
            "false", "off", "0", "no", "" -> false
            else -> raw.toBooleanStrictOrNull() ?: default
        }
    }

    /** int：解析为 [Int]；失败返 [default] */
    fun getInt(key: String, default: Int = 0): Int {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        // Non-numeric text and values outside the Int range both return default, so "3000000000"
        // gives default here but parses in getLong.
        return raw.toIntOrNull() ?: default
    }

    /** long：解析为 [Long]；失败返 [default] */
    fun getLong(key: String, default: Long = 0L): Long {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        return raw.toLongOrNull() ?: default
    }

    /** double：解析为 [Double]；失败返 [default] */
    fun getDouble(key: String, default: Double = 0.0): Double {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        return raw.toDoubleOrNull() ?: default
    }

    /** string：raw 字段透传；无命中返 [default] */
    fun getString(key: String, default: String = ""): String {
        // The value is returned unchanged, with no trimming or type check against valueType.
        return RuntimeConfigCache.get(key)?.value ?: default
    }

    /**
     * json：解析为 [JSONArray]；解析失败返 [default]。
     */
    fun getJSONArray(key: String, default: JSONArray? = null): JSONArray? {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        return try {
            // A malformed string makes the JSONArray constructor throw. The failure is logged with
            // the key and turned into default.
            JSONArray(raw)
        } catch (e: Exception) {
            SDKLogger.w(LOG_TAG) { "getJSONArray($key) parse failed: ${e.message}" }
            default
        }
    }

    /**
     * json：解析为 [JSONObject]。语义同 [getJSONArray]。
     */
    fun getJSONObject(key: String, default: JSONObject? = null): JSONObject? {
        val raw = RuntimeConfigCache.get(key)?.value ?: return default
        return try {
            // A JSON array or plain text here throws and returns default, so array-valued keys
            // must be read with getJSONArray.
            JSONObject(raw)
        } catch (e: Exception) {
            SDKLogger.w(LOG_TAG) { "getJSONObject($key) parse failed: ${e.message}" }
            default
        }
    }

    /** 取 raw [RuntimeConfigValue]——无缓存时返 null。 */
    fun getRaw(key: String): RuntimeConfigValue? = RuntimeConfigCache.get(key)

    /** 拿所有缓存 key / value 的快照 Map——业务侧一次性 dump 用。 */
    fun getAll(): Map<String, RuntimeConfigValue> = RuntimeConfigCache.snapshot()

    // ── 测试 / 调试辅助 ──────────────────────────────────────────────────

    internal fun clearAllForTest() {
        // Only the cache is cleared; appKey and requestedKeys keep their values.
        RuntimeConfigCache.clear()
    }
}

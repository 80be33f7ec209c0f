package com.torrerix.publicsdk.updater

import com.torrerix.publicsdk.core.SdkScopes
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.model.ApiResponseException
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.secure.SecureNetwork
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SDK-scoped update checker. Caller injects current version; SDK does NOT read
 * app-private info. Java-friendly.
 *
 * ## Contract
 *   - Non-blocking: check() only reads the in-memory state populated by
 *     fetch() / fetchBlocking(). It never performs network IO itself.
 *   - forceUpdate: a version is force-required when EITHER
 *       (a) server returned forceUpgrade=true, OR
 *       (b) minVersion > current (CALLER's currentVersion)
 *   - Validate before commit: fetch validates the entire upgrade payload and
 *     only writes state at the end — a failed fetch never changes any field.
 *   - Fail-closed: parse errors / rejected responses preserve the prior
 *     cached state rather than blanking it.
 *   - Corrupt sanity: latestVersion / minVersion validated as semver-shape
 *     before parsing — prevents "abc.def.ghi" from being interpreted as 0.0.0.
 */
object UpdateChecker {
    private const val TAG = "Update"
    private val scope = SdkScopes.io()
    @Volatile private var appKey: String = ""

    /**
     * Immutable snapshot of the upgrade state as fetched from the backend.
     * A payload is only committed once all four fields have been validated.
     */
    internal data class UpgradeSnapshot(
        val latestVersion: String,
        val minVersion: String,
        val forceUpgrade: Boolean,
        val releaseNotes: String,
    ) {
        companion object {
            /**
             * Mirrors the initial values of the four state fields.
             */
            val EMPTY = UpgradeSnapshot(
                latestVersion = "",
                minVersion = "0.0.0",
                forceUpgrade = false,
                releaseNotes = "",
            )
        }
    }

    @Volatile private var latestVersion: String = ""
    @Volatile private var minVersion: String = "0.0.0"
    @Volatile private var forceUpgrade: Boolean = false
    @Volatile private var releaseNotes: String = ""

    // ─── Public read accessors ─────────────────────────────────────────────
    // These exist so SDK logging + binder + tests can see the CURRENT upgrade
    // state without exposing the full UpgradeSnapshot type.

    fun getLatestVersion(): String = latestVersion
    fun getMinVersion(): String = minVersion
    fun getForceUpgrade(): Boolean = forceUpgrade
    fun getReleaseNotes(): String = releaseNotes

    fun init(appKey: String) {
        UpdateChecker.appKey = appKey
        SDKLogger.d(TAG) { "init — appKey=$appKey" }
    }

    /**
     * Non-blocking fetch — launches coroutine; returns a Job you can ignore.
     * Callers may optionally cancel the Job if the calling Activity/Fragment
     * is being destroyed, though it's not required: the Job only holds the
     * SDKScope, not the Activity.
     */
    fun fetch(): Job = scope.launch { fetchBlocking() }

    /** Suspending fetch: returns once the upgrade info has been fetched and applied. */
    suspend fun fetchBlocking() {
        // Without an appKey no request is sent and the state is left unchanged.
        if (appKey.isBlank()) {
            SDKLogger.w(TAG) { "fetch skipped — appKey blank, call init() first" }
            return
        }
        try {
            SDKLogger.d(TAG) { "fetching upgrade info from /api/v1/app/$appKey/upgrade" }
            // Taken before the network call so the rejection logs in applyResponse can report the
            // values that stay in place.
            val prev = currentSnapshot() // capture for fail-safe fallback
            val result = SecureNetwork.get<Map<String, Any>>(
                "/api/v1/app/$appKey/upgrade",
                type = object : TypeToken<ApiResponse<Map<String, Any>>>() {}
            )
            applyResponse(result, prev)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SDKLogger.w(TAG) { "upgrade fetch error: ${e.message}" }
        }
    }

    internal fun currentSnapshot(): UpgradeSnapshot =
        UpgradeSnapshot(latestVersion, minVersion, forceUpgrade, releaseNotes)

    /**
     * Re-checks a response and commits the new state only when every field
     * is present, type-correct, and parseable. Any hiccup preserves the
     * previous cached state (fail-closed). Visible for tests: callers inject
     * the response and the "previous" state.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun applyResponse(
        result: Result<ApiResponse<Map<String, Any>>>,
        previous: UpgradeSnapshot,
    ): Result<Unit> {
        val err = result.exceptionOrNull()
        if (err != null) {
            SDKLogger.w(TAG) {
                "upgrade fetch failed: ${err.message}, preserving cached snapshot"
            }
            return Result.failure(err)
        }
        // This cannot throw, because the failure case returned above.
        val resp = result.getOrThrow()
        if (resp.code != 200) {
            SDKLogger.w(TAG) {
                "upgrade fetch rejected — code=${resp.code} ${resp.message}, " +
                "preserving cached snapshot (latest=${previous.latestVersion}, " +
                "min=${previous.minVersion}, force=${previous.forceUpgrade})"
            }
            return Result.failure(ApiResponseException(resp.code, resp.message ?: "upgrade fetch rejected"))
        }
        // A 200 response with no data is rejected rather than read as an empty payload.
        val data = resp.data ?: run {
            SDKLogger.w(TAG) { "upgrade fetch returned code=200 with null data, preserving cached snapshot" }
            return Result.failure(IllegalStateException("upgrade payload missing"))
        }
        val parsed = parseUpgradePayload(data, previous) ?: return Result.failure(
            IllegalArgumentException("upgrade payload has invalid fields")
        )
        // The fields are assigned only after every check above has passed, so a rejected payload
        // leaves all four values as they were.
        synchronized(this) {
            latestVersion = parsed.latestVersion
            minVersion = parsed.minVersion
            forceUpgrade = parsed.forceUpgrade
            releaseNotes = parsed.releaseNotes
        }
        SDKLogger.i(TAG) {
            "upgrade info — latest=${parsed.latestVersion}, min=${parsed.minVersion}, " +
            "force=${parsed.forceUpgrade}, notesLen=${parsed.releaseNotes.length}"
        }
        return Result.success(Unit)
    }

    /**
     * Decodes the raw server payload into an UpgradeSnapshot, returning null
     * when any hard invariant fails (preserving fail-closed semantics).
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseUpgradePayload(
        data: Map<String, Any>,
        previous: UpgradeSnapshot,
    ): UpgradeSnapshot? {
        val latestRaw    = data["latestVersion"]  as? String
        val minRaw       = data["minVersion"]     as? String
        // Kept untyped so a value of the wrong type can be rejected below; an "as? Boolean" cast
        // would turn it into null and then into false.
        val forceRaw     = data["forceUpgrade"]
        val releaseNotes = data["releaseNotes"]   as? String
        // A missing latestVersion is treated as malformed: return null so the
        // caller preserves the previously cached state.
        if (latestRaw == null) {
            SDKLogger.w(TAG) { "upgrade payload missing latestVersion, " +
                    "preserving cached snapshot (latest=${previous.latestVersion})" }
            return null
        }
        // A non-Boolean forceUpgrade (e.g. string "false") is treated as
        // malformed rather than silently resetting force=false.
        if (forceRaw != null && forceRaw !is Boolean) {
            SDKLogger.w(TAG) { "upgrade payload forceUpgrade has wrong type " +
                    "(${forceRaw::class.java.simpleName}), preserving cached snapshot" }
            return null
        }
        // Reject a malformed minVersion rather than collapsing it to "0.0.0".
        val min = minRaw?.trim().orEmpty()
        if (min.isNotEmpty() && !isValidSemver(min)) {
            SDKLogger.w(TAG) { "upgrade payload minVersion='$min' is not valid " +
                    "semver, preserving cached snapshot (min=${previous.minVersion})" }
            return null
        }
        // Reject a malformed latestVersion before parseSemver could read it
        // as 0.0.0, which would never trigger an update.
        if (!isValidSemver(latestRaw)) {
            SDKLogger.w(TAG) { "upgrade payload latestVersion='$latestRaw' is not " +
                    "valid semver, preserving cached snapshot (latest=${previous.latestVersion})" }
            return null
        }
        return UpgradeSnapshot(
            latestVersion = latestRaw.trim(),
            minVersion = min.ifBlank { "0.0.0" },
            forceUpgrade = (forceRaw as? Boolean) ?: false,
            releaseNotes = releaseNotes?.trim().orEmpty(),
        )
    }

    /**
     * Non-blocking check. Uses the in-memory upgrade state — call fetch() /
     * fetchBlocking() first to populate it.
     *
     * @param currentVersion SemVer of the running app.
     */
    fun check(currentVersion: String): Result<UpdateInfo?> {
        SDKLogger.d(TAG) { "check — current=$currentVersion" }
        return synchronized(this) { try {
            val latest = latestVersion
            // A successful commit always stores a valid, non-blank latestVersion, so blank here
            // means no payload has been committed yet.
            if (latest.isBlank()) {
                SDKLogger.d(TAG) { "no latest version configured (upgrade info missing or empty)" }
                return Result.success(null)
            }
            // currentVersion is not validated. Its non-numeric parts read as 0, so "abc" is older
            // than any real latest.
            if (!isNewer(latest, currentVersion)) {
                SDKLogger.d(TAG) { "current version is up to date — $currentVersion >= $latest" }
                return Result.success(null)
            }
            val info = UpdateInfo(
                latestVersion = latest,
                releaseNotes = releaseNotes,
                forceUpdate = isForceRequired(currentVersion)
            )
            SDKLogger.i(TAG) { "update found — $latest, force=${info.forceUpdate}, notesLen=${info.releaseNotes.length}" }
            Result.success(info)
        } catch (e: Exception) {
            SDKLogger.w(TAG) { "check failed: ${e.message}" }
            Result.failure(e)
        } }
    }

    /**
     * Returns true when force update IS required, evaluated against CALLER's currentVersion:
     *   - forceUpgrade=true (server explicit force), OR
     *   - minVersion > currentVersion (caller is below min)
     */
    private fun isForceRequired(currentVersion: String): Boolean {
        if (forceUpgrade) return true
        val minV = minVersion
        // Skipping the "0.0.0" default matters for pre-release callers: isNewer("0.0.0",
        // "0.0.0-rc") is true, so without this guard an unset minimum would force an update.
        if (minV.isBlank() || minV == "0.0.0") return false
        return isNewer(minV, currentVersion)
    }

    /**
     * SemVer strict: compares x.y.z core, then applies pre-release precedence
     * per semver.org §11.
     *
     * Rules (condensed):
     *   - core y/z missing → parts default to 0
     *   - a pre-release makes the version WEAKER than the bare core,
     *     e.g. 1.0.0-alpha < 1.0.0
     *   - build metadata (after '+') is stripped first
     *   - pre-release fields compared left-to-right; pure numeric fields
     *     compared numerically; mixed/alphabetic fields compared lexically;
     *     a longer pre-release is greater when the prefix is equal.
     *   - non-numeric core parts such as "abc.1" parse as 0 (lenient).
     */
    internal fun isNewer(latest: String, current: String): Boolean {
        val l = parseSemver(latest)
        val c = parseSemver(current)
        val maxLen = maxOf(l.core.size, c.core.size)
        for (i in 0 until maxLen) {
            val lv = l.core.getOrElse(i) { 0 }
            val cv = c.core.getOrElse(i) { 0 }
            // Parts are compared as integers, so "1.10.0" is newer than "1.9.5". Missing parts
            // count as 0, which makes "1.2" equal to "1.2.0".
            if (lv != cv) return lv > cv
        }
        val lp = l.pre
        val cp = c.pre
        // Equal versions are never reported as newer.
        if (lp.isEmpty() && cp.isEmpty()) return false
        if (lp.isNotEmpty() && cp.isEmpty()) return false  // latest 有预发布而 current 没有 → current 更新
        if (lp.isEmpty() && cp.isNotEmpty()) return true   // latest 无预发布而 current 有 → latest 更新
        return comparePreRelease(lp, cp) > 0
    }

    /** 严格 semver 校验 — 点号分隔的十进制数字段（与 parseSemver
     *  的宽容策略不同：check 遇到垃圾字段仍当 0 处理，但接受更新前必须拒绝）。*/
    private fun isValidSemver(raw: String): Boolean {
        if (raw.isBlank()) return false
        val coreAndPre = raw.trim().substringBefore('+')
        val dash = coreAndPre.indexOf('-')
        val core = if (dash >= 0) coreAndPre.substring(0, dash) else coreAndPre
        if (core.isEmpty()) return false
        // Only the numeric core is checked; text after the first '-' or '+' is not inspected.
        // "1.2.3-anything" passes, while "v1.2.3" and "1..2" fail.
        return core.split(".").all { seg ->
            seg.isNotEmpty() && seg.all { it.isDigit() }
        }
    }

    /** 逐个比较 pre-release 字段（semver.org §11）：
     *  pure numeric vs pure numeric → 数值比较；pure numeric vs alphabetic →
     *  数字字段优先级低（返回负）；alphabetic vs alphabetic → lexical；
     *  前缀全部相同时字段更多者更大。*/
    private fun comparePreRelease(a: List<String>, b: List<String>): Int {
        // Only the shared prefix is compared here. When it matches, the field count decides:
        // "alpha.1" is greater than "alpha".
        val maxLen = minOf(a.size, b.size)
        for (i in 0 until maxLen) {
            val ai = a[i].toIntOrNull()
            val bi = b[i].toIntOrNull()
            val cmp = when {
                ai != null && bi != null -> ai.compareTo(bi)
                // A numeric field has lower precedence than an alphanumeric one: "1.0.0-1" is less
                // than "1.0.0-alpha".
                ai != null               -> -1   // numeric < alphabetic
                bi != null               ->  1
                else                     -> a[i].compareTo(b[i])
            }
            if (cmp != 0) return cmp
        }
        // 长度兜底：多一层字段者更新
        return a.size.compareTo(b.size)
    }

    internal data class SemverParts(val core: IntArray, val pre: List<String>)

    internal fun parseSemver(raw: String): SemverParts {
        val cleaned = raw.trim()
        // strip build metadata (everything after '+')
        val plus = cleaned.indexOf('+')
        /**
         * Build metadata is cut off before looking for '-', so a dash inside it is not read as a
         * pre-release start: "1.0.0+build-5" has no pre-release.
         */
        val withoutBuild = if (plus >= 0) cleaned.substring(0, plus) else cleaned
        /**
         * Only the first '-' splits core from pre-release, so "1.0.0-rc-1" gives the single field
         * "rc-1".
         */
        val dash = withoutBuild.indexOf('-')
        val coreStr = if (dash >= 0) withoutBuild.substring(0, dash) else withoutBuild
        val preStr = if (dash >= 0) withoutBuild.substring(dash + 1) else ""
        /**
         * Lenient: a missing or non-numeric part becomes 0, so "1.x.3" gives [1, 0, 3] and ""
         * gives [0].
         */
        val core = coreStr.split(".").map { it.toIntOrNull() ?: 0 }.toIntArray()
        /**
         * A trailing dash such as "1.0.0-" yields no pre-release fields, so it ranks the same as
         * "1.0.0".
         */
        val pre = if (preStr.isBlank()) emptyList() else preStr.split(".")
        return SemverParts(core, pre)
    }

    /**
     * Writes the fields directly and skips all payload validation.
     */
    internal fun resetForTest(snap: UpgradeSnapshot) {
        latestVersion = snap.latestVersion
        minVersion = snap.minVersion
        forceUpgrade = snap.forceUpgrade
        releaseNotes = snap.releaseNotes
    }
}

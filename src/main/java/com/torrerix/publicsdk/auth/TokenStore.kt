/*
 * Stores the access token, refresh token, expiry and account ID in one SharedPreferences file,
 * encrypted with the AndroidX security library when it can be created. The file is opened lazily
 * on first use, so ContextProvider.context must already be set by then. saveLogin and
 * updateAccountId write the values, and the getter properties read prefs on every call, so they
 * always show the latest applied edit. The deprecated legacy readers check the new keys first and
 * then fall back to the old keys in the same file.
 */
package com.torrerix.publicsdk.auth

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.torrerix.publicsdk.core.ContextProvider

/**
 * Token 加密存储（EncryptedSharedPreferences）。
 * 存储 access_token / refresh_token。
 */
internal object TokenStore {

    private const val PREFS_NAME = "public_sdk_token_store"

    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_EXPIRES_AT = "expires_at"          // 过期时间戳（秒）
    private const val KEY_ACCOUNT_ID = "account_id"          // 新统一账户ID

    private const val KEY_LEGACY_TOKEN = "auth_token"        // 旧版兼容
    private const val KEY_LEGACY_USER_ID = "user_id"

    private val prefs: SharedPreferences by lazy {
        try {
            val masterKey = MasterKey.Builder(ContextProvider.context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            EncryptedSharedPreferences.create(
                ContextProvider.context,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            // If building the master key or the encrypted file throws, the same file name is
            // opened as ordinary private preferences instead, and the code reads and writes it in
            // the same way.
            ContextProvider.context.getSharedPreferences(PREFS_NAME, 0)
        }
    }

    // ── 写入方法 ──────────────────────────────────────────────────────────────

    fun saveLogin(accessToken: String, refreshToken: String, expiresIn: Long, accountId: Long) {
        // This is an absolute epoch time in seconds. For example, now = 1,000,000 and expiresIn =
        // 3600 give 1,003,600. A zero or negative expiresIn stores 0, which isTokenValid treats as
        // expired.
        val expiresAt = if (expiresIn > 0) System.currentTimeMillis() / 1000 + expiresIn else 0L
        // All four keys go in one editor, so they are applied together; apply updates memory at
        // once and writes to disk asynchronously.
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .putLong(KEY_EXPIRES_AT, expiresAt)
            .putLong(KEY_ACCOUNT_ID, accountId)
            .apply()
    }

    /** 仅更新账户ID */
    fun updateAccountId(accountId: Long) {
        prefs.edit().putLong(KEY_ACCOUNT_ID, accountId).apply()
    }

    /** 旧版兼容写入 */
    @Deprecated("使用 saveLogin() 替代")
    fun saveToken(token: String, userId: Int) {
        prefs.edit()
            .putString(KEY_LEGACY_TOKEN, token)
            .putInt(KEY_LEGACY_USER_ID, userId)
            .apply()
    }

    fun clear() {
        // Removes the legacy keys too, since they share this file.
        prefs.edit().clear().apply()
    }

    // ── 读取访问器 ────────────────────────────────────────────────────────────

    /** 新统一账户ID */
    val accountId: Long
        get() = prefs.getLong(KEY_ACCOUNT_ID, 0L)

    val accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)

    val refreshToken: String?
        get() = prefs.getString(KEY_REFRESH_TOKEN, null)

    val expiresAt: Long
        get() = prefs.getLong(KEY_EXPIRES_AT, 0L)

    fun hasToken(): Boolean = !accessToken.isNullOrEmpty()

    fun isTokenValid(): Boolean {
        val token = accessToken
        if (token.isNullOrEmpty()) return false
        val exp = expiresAt
        if (exp <= 0) return false
        val now = System.currentTimeMillis() / 1000
        // Keeps a 60-second margin: with exp = 1,003,600 the token counts as invalid from
        // 1,003,540 onward.
        return now < exp - 60
    }

    // ── 旧版兼容读取 ──────────────────────────────────────────────────────────

    @Deprecated("使用 accessToken 替代")
    fun getToken(): String? = accessToken ?: prefs.getString(KEY_LEGACY_TOKEN, null)

    @Deprecated("使用 accountId 替代")
    fun getUserId(): Int {
        val id = accountId.toInt()
        // An unset (0) or non-positive new ID makes this read the legacy int key instead.
        return if (id > 0) id else prefs.getInt(KEY_LEGACY_USER_ID, 0)
    }
}

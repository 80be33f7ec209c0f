/*
 * Runs the SDK's account lifecycle (login, logout, session restore and account binding) and keeps
 * the token store (TokenStore) and the observable session (UserSession) in step. SMS and WeChat
 * logins mark the session as logging in, then pass the provider's token result to
 * handleLoginResult. That method saves the tokens and fetches /account/me to publish the account,
 * and any failure on that path clears the tokens and resets the session. restoreSession reuses a
 * stored, unexpired token by checking it against the same endpoint. Every request path embeds the
 * appKey set by init, and Umeng profile sign-in and sign-off are reported only when
 * PublicSDK.umengEnabled is set.
 */
package com.torrerix.publicsdk.auth

import android.app.Activity
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.auth.model.AccountInfo
import com.torrerix.publicsdk.auth.model.BindSmsRequest
import com.torrerix.publicsdk.auth.model.BindWeChatRequest
import com.torrerix.publicsdk.auth.model.LoginResult
import com.torrerix.publicsdk.auth.model.LoginState
import com.torrerix.publicsdk.auth.provider.SmsLoginProvider
import com.torrerix.publicsdk.auth.provider.WeChatLoginProvider
import com.torrerix.publicsdk.model.ApiResponse
import com.torrerix.publicsdk.pay.OrderStorage
import com.torrerix.publicsdk.secure.HttpEngine
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import kotlin.coroutines.cancellation.CancellationException

object AuthManager {

    /**
     * Both are taken from UserSession, so callers observe the same state that this object changes
     * through markLoggingIn, setLoggedIn and reset.
     */
    val loginState = UserSession.loginState
    val currentAccount = UserSession.currentAccount

    /**
     * Volatile because init and setDeviceId may run on a different thread from the coroutines that
     * read these fields, and each read must see the latest write.
     */
    @Volatile private var appKey: String = ""
    @Volatile private var cachedDeviceId: String = ""
    /**
     * Holds the account id known before the latest login's tokens were saved, so
     * fetchAccountAndPersist can tell whether a different account has just signed in.
     */
    @Volatile private var prevLoginAccountId: Long = 0L

    val deviceId: String get() = cachedDeviceId

    fun init(appKey: String) {
        SDKLogger.d(TAG) { "init — appKey=$appKey" }
        this.appKey = appKey
    }

    fun setDeviceId(deviceId: String) {
        this.cachedDeviceId = deviceId
    }

    val isLoggedIn: Boolean
        get() = loginState.value is LoginState.LoggedIn

    /**
     * TokenStore reports a non-positive id when no account is known, and takeIf turns that into
     * null: 0 gives null, 42 gives 42.
     */
    fun accountId(): Long? = TokenStore.accountId.takeIf { it > 0 }

    fun accessToken(): String? = TokenStore.accessToken

    suspend fun sendSmsCode(phone: String): Result<Any> {
        SDKLogger.d(TAG) { "sendSmsCode — phone=${phone.take(5)}..." }
        return SmsLoginProvider.sendCode(appKey, phone)
    }

    suspend fun loginWithSms(phone: String, code: String): Result<Any> {
        SDKLogger.i(TAG) { "loginWithSms — phone=${phone.take(5)}..." }
        // The in-progress state is set before the network call so observers see it during the
        // request; handleLoginResult resets it if the login fails.
        UserSession.markLoggingIn()
        // A blank device id is passed to the provider as null, not as a blank string.
        val ed = cachedDeviceId.takeIf { it.isNotBlank() }
        return handleLoginResult(SmsLoginProvider.login(appKey, phone, code, ed), "sms")
    }

    suspend fun loginWithWeChat(activity: Activity): Result<Any> {
        // Both checks return before markLoggingIn, so a WeChat login that is refused here leaves
        // loginState unchanged.
        val provider = WeChatLoginProvider.findProvider()
        if (provider == null) {
            SDKLogger.w(TAG) { "WeChatLoginProvider not available (微信 SDK 未集成)" }
            return Result.failure(IllegalStateException("WeChat SDK not integrated"))
        }
        if (!provider.enabled()) {
            SDKLogger.w(TAG) { "WeChatLoginProvider disabled" }
            return Result.failure(IllegalStateException("WeChat login disabled by appKey config"))
        }

        SDKLogger.i(TAG) { "loginWithWeChat — start" }
        UserSession.markLoggingIn()
        val ed = cachedDeviceId.takeIf { it.isNotBlank() }
        return handleLoginResult(provider.login(appKey, activity, ed), "wechat")
    }

    suspend fun logout(): Result<Unit> {
        SDKLogger.i(TAG) { "logout" }

        // Server-side logout is best effort; local state is cleared regardless
        if (accessToken() != null) {
            try {
                // The server call runs before TokenStore.clear, so the stored token still exists
                // while the request is made. Any exception is only logged.
                HttpEngine.post(
                    "/api/v1/app/$appKey/account/logout",
                    emptyMap<String, Any>(),
                    object : TypeToken<ApiResponse<Unit>>() {},
                    emptyMap()
                )
            } catch (e: Exception) {
                SDKLogger.w(TAG) { "logout API failed (ignored): ${e.message}" }
            }
        }

        // Local cleanup runs whether or not the server call succeeded: tokens, session, analytics
        // profile, then stored orders. That is why logout always returns success.
        TokenStore.clear()
        UserSession.reset()
        reportProfileSignOffToUmeng()
        OrderStorage.clearAll()

        return Result.success(Unit)
    }

    suspend fun restoreSession(): Boolean {
        // There are three outcomes: no token, or an expired token, leaves a Guest session and
        // returns false. A valid token is checked with the server first.
        if (!TokenStore.hasToken()) {
            SDKLogger.d(TAG) { "restoreSession — no token, stay Guest" }
            UserSession.reset()
            return false
        }
        if (!TokenStore.isTokenValid()) {
            SDKLogger.i(TAG) { "restoreSession — token expired, clear and stay Guest" }
            TokenStore.clear()
            UserSession.reset()
            return false
        }

        try {
            SDKLogger.d(TAG) { "restoreSession — validating via /account/me" }
            // A transport failure and a response with null data are handled the same way: the
            // token is cleared and the user becomes Guest, even if the server was only unreachable
            // for a while.
            val result = HttpEngine.get(
                "/api/v1/app/$appKey/account/me",
                object : TypeToken<ApiResponse<AccountInfo>>() {},
                emptyMap()
            )
            return result.fold(
                onSuccess = { resp ->
                    resp.requireData("Account info is null")
                        .fold(
                            onSuccess = { info ->
                                TokenStore.updateAccountId(info.id)
                                UserSession.setLoggedIn(info)
                                SDKLogger.i(TAG) { "restoreSession success — accountId=${info.id}" }
                                true
                            },
                            onFailure = { err ->
                                SDKLogger.w(TAG) { "restoreSession failed: ${err.message}" }
                                TokenStore.clear()
                                UserSession.reset()
                                false
                            }
                        )
                },
                onFailure = { err ->
                    SDKLogger.w(TAG) { "restoreSession failed: ${err.message}" }
                    TokenStore.clear()
                    UserSession.reset()
                    false
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation travels up to the caller instead of being
            // treated as a failed restore that clears the token.
            throw e
        } catch (e: Exception) {
            SDKLogger.e(TAG) { "restoreSession exception: ${e.message}" }
            TokenStore.clear()
            UserSession.reset()
            return false
        }
    }

    suspend fun bindSms(phone: String, code: String): Result<Any> {
        SDKLogger.i(TAG) { "bindSms — phone=${phone.take(5)}..." }
        return bind(
            "/api/v1/app/$appKey/account/bind-sms",
            BindSmsRequest(phone, code),
            "bindSms"
        )
    }

    suspend fun bindWeChat(code: String): Result<Any> {
        SDKLogger.i(TAG) { "bindWeChat — start" }
        return bind(
            "/api/v1/app/$appKey/account/bind-wechat",
            BindWeChatRequest(code),
            "bindWeChat"
        )
    }

    /**
     * Shared by both bind calls. It refuses when no one is logged in, and on a successful bind it
     * returns the result of refreshAccount. The caller therefore gets the updated AccountInfo, or
     * the refresh error if the re-fetch fails.
     */
    private suspend fun bind(
        path: String, body: Any, action: String
    ): Result<Any> {
        if (!isLoggedIn) {
            SDKLogger.w(TAG) { "$action — not logged in" }
            return Result.failure(IllegalStateException("Not logged in"))
        }
        return try {
            HttpEngine.post(
                path,
                body,
                object : TypeToken<ApiResponse<Unit>>() {},
                emptyMap()
            ).fold(
                onSuccess = { resp ->
                    resp.toUnitResult().fold(
                        onSuccess = {
                            SDKLogger.i(TAG) { "$action success — refreshing account" }
                            refreshAccount()
                        },
                        onFailure = { err ->
                            SDKLogger.w(TAG) { "$action failed: ${err.message}" }
                            Result.failure(err)
                        }
                    )
                },
                onFailure = { err ->
                    SDKLogger.w(TAG) { "$action failed: ${err.message}" }
                    Result.failure(err)
                }
            )
        } catch (e: Exception) {
            SDKLogger.e(TAG) { "$action exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Ids of zero or below are not reported. runCatching keeps an analytics failure from breaking
     * the login flow, and such a failure is only logged.
     */
    private fun reportProfileSignInToUmeng(accountId: Long) {
        if (!PublicSDK.umengEnabled) return
        if (accountId <= 0L) return
        runCatching {
            MobclickAgent.onProfileSignIn("PublicSDK", accountId.toString())
            SDKLogger.d(TAG) { "reportProfileSignInToUmeng — accountId=$accountId" }
        }.onFailure {
            SDKLogger.w(TAG) { "reportProfileSignInToUmeng failed: ${it.message}" }
        }
    }

    private fun reportProfileSignOffToUmeng() {
        if (!PublicSDK.umengEnabled) return
        runCatching {
            MobclickAgent.onProfileSignOff()
            SDKLogger.d(TAG) { "reportProfileSignOffToUmeng" }
        }.onFailure {
            SDKLogger.w(TAG) { "reportProfileSignOffToUmeng failed: ${it.message}" }
        }
    }

    /**
     * On success, the previous account id is read before saveLogin stores the new tokens, with 0L
     * as the last argument. fetchAccountAndPersist then writes the real id through updateAccountId
     * once /account/me answers.
     */
    private suspend fun handleLoginResult(
        loginResult: Result<LoginResult>,
        loginProvider: String
    ): Result<Any> = loginResult.fold(
        onSuccess = { result ->
            SDKLogger.i(TAG) { "login($loginProvider) success — expiresIn=${result.expiresIn}s" }
            prevLoginAccountId = accountId() ?: 0L
            TokenStore.saveLogin(result.accessToken, result.refreshToken, result.expiresIn, 0L)
            fetchAccountAndPersist()
        },
        onFailure = { err ->
            SDKLogger.w(TAG) { "login($loginProvider) failed: ${err.message}" }
            UserSession.reset()
            Result.failure(err)
        }
    )

    /**
     * Unlike refreshAccount, every failure path here clears the tokens and resets the session.
     * Without account info the login is not finished, so no half-logged-in state is kept.
     */
    private suspend fun fetchAccountAndPersist(): Result<Any> {
        return try {
            HttpEngine.get(
                "/api/v1/app/$appKey/account/me",
                object : TypeToken<ApiResponse<AccountInfo>>() {},
                emptyMap()
            ).fold(
                onSuccess = { resp ->
                    resp.requireData("Account info is null")
                        .fold(
                            onSuccess = { info ->
                                val prevAccountId = prevLoginAccountId
                                TokenStore.updateAccountId(info.id)
                                UserSession.setLoggedIn(info)
                                // A different account signed in: close the previous analytics profile first
                                if (prevAccountId > 0 && prevAccountId != info.id) {
                                    // Example: previous account 7, new account 9, so profile 7 is
                                    // signed off and then 9 is signed in. With a previous id of 0,
                                    // or the same account 9 again, only the sign-in is reported.
                                    reportProfileSignOffToUmeng()
                                }
                                reportProfileSignInToUmeng(info.id)
                                Result.success(info)
                            },
                            onFailure = { err ->
                                SDKLogger.w(TAG) { "fetchAccount failed: ${err.message}" }
                                TokenStore.clear()
                                UserSession.reset()
                                Result.failure(err)
                            }
                        )
                },
                onFailure = { err ->
                    SDKLogger.w(TAG) { "fetchAccount failed: ${err.message}" }
                    TokenStore.clear()
                    UserSession.reset()
                    Result.failure(err)
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown here too, so a cancelled login does not wipe tokens as if
            // the server had rejected them.
            throw e
        } catch (e: Exception) {
            SDKLogger.e(TAG) { "fetchAccount exception: ${e.message}" }
            TokenStore.clear()
            UserSession.reset()
            Result.failure(e)
        }
    }

    /**
     * Used only after a successful bind. Failures leave the tokens and session as they were, so a
     * failed re-fetch does not log the user out.
     */
    private suspend fun refreshAccount(): Result<Any> {
        return try {
            HttpEngine.get(
                "/api/v1/app/$appKey/account/me",
                object : TypeToken<ApiResponse<AccountInfo>>() {},
                emptyMap()
            ).fold(
                onSuccess = { resp ->
                    resp.requireData("Account info is null")
                        .onSuccess { info ->
                            TokenStore.updateAccountId(info.id)
                            // onSuccess returns the Result from requireData unchanged, so null
                            // data reaches the bind caller as that failure.
                            UserSession.setLoggedIn(info)
                        }
                },
                onFailure = { err ->
                    SDKLogger.w(TAG) { "refreshAccount failed: ${err.message}" }
                    Result.failure(err)
                }
            )
        } catch (e: Exception) {
            SDKLogger.e(TAG) { "refreshAccount exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * One log tag shared by every SDKLogger call in this object.
     */
    private const val TAG = "AuthManager"
}

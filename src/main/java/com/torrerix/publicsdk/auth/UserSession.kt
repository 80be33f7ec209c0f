/*
 * Holds the process-wide login state and current account as two StateFlows that callers can only
 * collect. markLoggingIn, setLoggedIn and reset are the only writers. Each writer sets the two
 * flows one after the other, so a collector may briefly see the state and account out of step.
 */
package com.torrerix.publicsdk.auth

import com.torrerix.publicsdk.auth.model.AccountInfo
import com.torrerix.publicsdk.auth.model.LoginState
import com.torrerix.publicsdk.util.SDKLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 用户登录状态持有者（全局单例）。
 */
object UserSession {

    private val _loginState = MutableStateFlow<LoginState>(LoginState.Guest)
    val loginState: StateFlow<LoginState> = _loginState.asStateFlow()

    private val _currentAccount = MutableStateFlow<AccountInfo?>(null)
    val currentAccount: StateFlow<AccountInfo?> = _currentAccount.asStateFlow()

    /** 标记正在登录中 */
    fun markLoggingIn() {
        SDKLogger.d("UserSession") { "state: Guest/LoggedIn → LoggingIn" }
        _loginState.value = LoginState.LoggingIn
    }

    /** 登出，清除全局登录状态 */
    fun reset() {
        val old = _loginState.value
        // Logs only when something actually changes, so repeated resets stay quiet.
        if (old !is LoginState.Guest || _currentAccount.value != null) {
            SDKLogger.i("UserSession") { "state → Guest" }
        }
        _loginState.value = LoginState.Guest
        _currentAccount.value = null
    }

    /** 设置登录成功 */
    fun setLoggedIn(account: AccountInfo) {
        SDKLogger.i("UserSession") { "state → LoggedIn(accountId=${account.id})" }
        // The state carries only the ID; the full record goes to currentAccount.
        _loginState.value = LoginState.LoggedIn(account.id)
        _currentAccount.value = account
    }
}

/*
 * Models login progress: guest, logging in, or logged in with account id.
 */
package com.torrerix.publicsdk.auth.model

sealed class LoginState {
    object Guest : LoginState()
    object LoggingIn : LoginState()
    data class LoggedIn(val accountId: Long) : LoginState()
}

/*
 * Formats a session-restore log line from the restored flag. The login state is read from
 * UserSession each time invoke runs, not when the object is built.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.auth.UserSession

internal class PublicSDKPhase2Init20Log23(
    private val restored: Boolean,
) : () -> String {
    override fun invoke(): String = buildString {
        append("session restore — restored=")
        append(restored)
        append(", state=")
        append(UserSession.loginState.value)
    }
}

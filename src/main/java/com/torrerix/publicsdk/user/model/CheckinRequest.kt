/*
 * Check-in payload; only deviceId is required, the rest have defaults.
 */
package com.torrerix.publicsdk.user.model

data class CheckinRequest(
    val deviceId: String,
    val appVersion: Int = 0,
    val channel: String = "",
    val accountId: Long? = null
)

/*
 * Carries the access token, optional refresh token and expiry returned by login.
 */
package com.torrerix.publicsdk.auth.model

data class LoginResult(
    val accessToken: String,
    val refreshToken: String = "",
    val expiresIn: Long
)

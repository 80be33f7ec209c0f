/*
 * Request body pairing a phone number with its SMS code for login.
 */
package com.torrerix.publicsdk.auth.model

data class SmsLoginRequest(
    val phone: String,
    val code: String
)

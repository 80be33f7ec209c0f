/*
 * Pairs a phone number with its SMS code for an account-binding request.
 */
package com.torrerix.publicsdk.auth.model

data class BindSmsRequest(
    val phone: String,
    val code: String,
)

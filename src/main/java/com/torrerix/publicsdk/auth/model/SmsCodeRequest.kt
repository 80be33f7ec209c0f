/*
 * Request body for the SMS send endpoint, holding only the phone number.
 */
package com.torrerix.publicsdk.auth.model

data class SmsCodeRequest(val phone: String)

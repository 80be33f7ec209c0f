/*
 * Carries the single authorization code for a WeChat binding request.
 */
package com.torrerix.publicsdk.auth.model

data class BindWeChatRequest(
    val code: String,
)

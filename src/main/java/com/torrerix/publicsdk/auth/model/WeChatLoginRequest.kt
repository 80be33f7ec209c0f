/*
 * Wraps one WeChat code string as a login request payload.
 */
package com.torrerix.publicsdk.auth.model

data class WeChatLoginRequest(val code: String)

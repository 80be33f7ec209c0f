/*
 * Exposes the failed response code alongside its message so callers can inspect it.
 */
package com.torrerix.publicsdk.model

class ApiResponseException(
    val code: Int,
    override val message: String,
) : IllegalStateException(message)

/*
 * Wraps an API reply and converts it into a Kotlin Result: code 200 counts as success, and any
 * other code becomes an ApiResponseException.
 */
package com.torrerix.publicsdk.model

/**
 * Generic response wrapper for API calls.
 */
data class ApiResponse<out T>(
    val code: Int,
    val message: String?,
    val data: T?,
) {
    private val isSuccess: Boolean
        get() = code == SUCCESS_CODE

    private fun toException(): ApiResponseException = ApiResponseException(
        code = code,
        message = message ?: "Request failed: code=$code",
    )

    fun requireData(errorMessage: String): Result<T> {
        if (!isSuccess) return Result.failure(toException())
        // A successful reply with null data still fails, using the caller's errorMessage instead
        // of the server message.
        return data?.let { Result.success(it) } ?: Result.failure(IllegalStateException(errorMessage))
    }

    fun toUnitResult(): Result<Unit> =
        if (isSuccess) Result.success(Unit) else Result.failure(toException())

    companion object {
        const val SUCCESS_CODE = 200
    }
}

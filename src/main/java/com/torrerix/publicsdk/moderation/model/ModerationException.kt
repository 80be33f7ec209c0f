/*
 * Turns a numeric moderation error code into a typed exception. Each subclass of the sealed class
 * binds one fixed code and a default user-facing message, so callers can branch over the
 * subclasses or read code directly. fromCode is the single mapping from a code, an optional
 * message and an optional result to an instance, and it returns null for any code outside the six
 * defined here.
 */
package com.torrerix.publicsdk.moderation.model

// ==================== Moderation Errors ====================

private const val MOD_ERR_SENSITIVE_DISABLED = 1600
private const val MOD_ERR_SENSITIVE_REJECTED = 1620
private const val MOD_ERR_SENSITIVE_FAIL = 1610
private const val MOD_ERR_SENSITIVE_TEXT_TOO_LONG = 1630
private const val MOD_ERR_SENSITIVE_IMAGE_INVALID = 1631
private const val MOD_ERR_SENSITIVE_VIDEO_INVALID = 1632

sealed class ModerationException(
    message: String,
    val code: Int,
) : RuntimeException(message) {
    class SensitiveDisabledException(
        message: String = "内容审核未启用,请联系运营",
    ) : ModerationException(message, MOD_ERR_SENSITIVE_DISABLED)

    /**
     * Of all the subclasses, only the rejection carries the offending result, which fromCode
     * supplies as hit.
     */
    class SensitiveRejectedException(
        message: String = "内容包含违规信息",
        /** The result that failed moderation, if one was provided. */
        val hit: ModerationResult? = null,
    ) : ModerationException(message, MOD_ERR_SENSITIVE_REJECTED)

    class SensitiveFailException(
        message: String = "内容审核服务异常,请稍后重试",
    ) : ModerationException(message, MOD_ERR_SENSITIVE_FAIL)

    class SensitiveTextTooLongException(
        message: String = "内容过长,最多 2000 字符",
    ) : ModerationException(message, MOD_ERR_SENSITIVE_TEXT_TOO_LONG)

    class SensitiveImageInvalidException(
        message: String = "图片地址格式错误",
    ) : ModerationException(message, MOD_ERR_SENSITIVE_IMAGE_INVALID)

    class SensitiveVideoInvalidException(
        message: String = "视频地址格式错误",
    ) : ModerationException(message, MOD_ERR_SENSITIVE_VIDEO_INVALID)

    companion object {
        fun fromCode(
            code: Int,
            message: String?,
            data: ModerationResult? = null,
        ): ModerationException? {
            // A null or blank message falls back to the subclass's default text instead of
            // producing an empty message.
            val msg = message?.takeIf { it.isNotBlank() }
            // A result is kept as hit only when it failed moderation; for example, data with pass
            // = true gives hit = null even for code 1620.
            val hit = data?.takeIf { !it.pass }
            // Unknown codes, such as 1601, return null, so callers must handle errors outside this
            // range themselves.
            return when (code) {
                MOD_ERR_SENSITIVE_DISABLED -> msg?.let { SensitiveDisabledException(it) } ?: SensitiveDisabledException()
                MOD_ERR_SENSITIVE_REJECTED -> msg?.let { SensitiveRejectedException(it, hit) } ?: SensitiveRejectedException(hit = hit)
                MOD_ERR_SENSITIVE_FAIL -> msg?.let { SensitiveFailException(it) } ?: SensitiveFailException()
                MOD_ERR_SENSITIVE_TEXT_TOO_LONG -> msg?.let { SensitiveTextTooLongException(it) } ?: SensitiveTextTooLongException()
                MOD_ERR_SENSITIVE_IMAGE_INVALID -> msg?.let { SensitiveImageInvalidException(it) } ?: SensitiveImageInvalidException()
                MOD_ERR_SENSITIVE_VIDEO_INVALID -> msg?.let { SensitiveVideoInvalidException(it) } ?: SensitiveVideoInvalidException()
                else -> null
            }
        }
    }
}

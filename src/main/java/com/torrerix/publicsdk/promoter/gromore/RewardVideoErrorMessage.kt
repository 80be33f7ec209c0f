/*
 * Formats a reward video error as one log line that lists its code and message.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class RewardVideoErrorMessage(
    private val code: Int,
    private val msg: String,
) : () -> String {
    override fun invoke(): String = "reward onVideoError: code=$code, msg=$msg"
}

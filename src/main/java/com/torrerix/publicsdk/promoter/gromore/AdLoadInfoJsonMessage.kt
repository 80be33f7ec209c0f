/*
 * Builds a log line for a load-info JSON result, cutting the JSON to its first 200 characters.
 */
package com.torrerix.publicsdk.promoter.gromore

/**
 * GroMore adapter internal — message lambda.
 */
internal class AdLoadInfoJsonMessage(
    private val codeId: String,
    private val json: String,
) : () -> String {
    override fun invoke(): String = "getAdLoadInfo($codeId): ${json.take(200)}"
}

package com.torrerix.publicsdk

import a3.k_2

/**
 * `baseUrl from SO default (caller passed blank) — host=...` —— 走 SO 默认接入路径。
 */
internal class PublicSDKInitBaseUrlFromDefault(
    private val effectiveBaseUrl: String,
) : () -> String {
    /**
     * Takes the resolved URL directly, because the caller's settings value was blank.
     */
    override fun invoke(): String =
        "baseUrl from SO default (caller passed blank) — host=${k_2.F0(effectiveBaseUrl, "/")}"
}

package com.torrerix.publicsdk

import a3.k_2

/**
 * `baseUrl from caller — host=...` —— caller 显式传入 baseUrl 的路径。
 */
internal class PublicSDKInitBaseUrlFromCaller(
    private val settings: SDKSettings,
) : () -> String {
    /**
     * settings.baseUrl is read at invoke time, not when the object is built.
     */
    override fun invoke(): String = "baseUrl from caller — host=${k_2.F0(settings.baseUrl, "/")}"
}

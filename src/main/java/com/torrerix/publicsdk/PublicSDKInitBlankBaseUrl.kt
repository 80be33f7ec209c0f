package com.torrerix.publicsdk

/**
 * `baseUrl is blank — caller did not pass AND SO default unavailable. Network calls will fail
 * until baseUrl is supplied.`
 */
internal object PublicSDKInitBlankBaseUrl : () -> String {
    /**
     * Fixed text with no URL, because there is no value to show.
     */
    override fun invoke(): String = "baseUrl is blank — caller did not pass AND SO default unavailable. " +
        "Network calls will fail until baseUrl is supplied."
}

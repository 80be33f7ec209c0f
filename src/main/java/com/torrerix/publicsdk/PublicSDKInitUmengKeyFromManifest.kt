package com.torrerix.publicsdk

/**
 * `umengAppKey from manifest meta-data (caller did not pass)`
 */
internal object PublicSDKInitUmengKeyFromManifest : () -> String {
    /**
     * Constant text; the key read from the manifest is not printed.
     */
    override fun invoke(): String = "umengAppKey from manifest meta-data (caller did not pass)"
}

/*
 * Holds the log message for a successful Umeng policy grant. It is built from the values that
 * ConsentStore passed to onConsentChange.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.privacy.ConsentScope

/**
 * `Umeng policy grant — granted=$granted, version=$version, scope=$scope`
 */
internal class PublicSDKUmengPolicyGrantMessage(
    private val granted: Boolean,
    private val version: Int,
    private val scope: ConsentScope,
) : () -> String {
    /**
     * The version is logged as received and is not checked here.
     */
    override fun invoke(): String = "Umeng policy grant — granted=$granted, version=$version, scope=$scope"
}

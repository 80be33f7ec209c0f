/*
 * Fixed log text for a banner that cannot close because its container context is not an Activity.
 */
package com.torrerix.publicsdk.promoter.gromore

internal object BannerCloseUnavailable : () -> String {
    override fun invoke() = "banner close unavailable: container context is not Activity"
}

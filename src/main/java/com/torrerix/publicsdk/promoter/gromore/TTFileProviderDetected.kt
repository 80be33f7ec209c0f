/*
 * Log text reporting a TTFileProvider that was found, giving the authority read from its
 * ProviderInfo.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.content.pm.ProviderInfo

internal class TTFileProviderDetected(private val provider: ProviderInfo) : () -> String {
    override fun invoke() = "TTFileProvider detected: ${provider.authority}"
}

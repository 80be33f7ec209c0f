/*
 * Queries VIP status through VipStatusClient, then logs at debug before the query, warn on failure
 * and info on success.
 */
package com.torrerix.publicsdk

import com.torrerix.publicsdk.user.VipStatusClient
import com.torrerix.publicsdk.util.SDKLogger

/** Fetches VIP status and logs the outcome. */
internal suspend fun loadVipStatus() {
    SDKLogger.d("PublicSDK", VipQueryStartedMessage)
    val result = VipStatusClient.queryStatus()
    // A failure is checked first; if getOrNull yields null, nothing is logged.
    result.exceptionOrNull().let { err ->
        if (err != null) SDKLogger.w("PublicSDK", VipQueryFailedMessage(err)) else result.getOrNull()?.let { status ->
            SDKLogger.i("PublicSDK", VipLoadedMessage(status))
        }
    }
}

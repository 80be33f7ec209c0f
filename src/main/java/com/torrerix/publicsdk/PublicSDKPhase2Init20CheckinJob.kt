package com.torrerix.publicsdk

import com.torrerix.publicsdk.user.CheckinManager
import com.torrerix.publicsdk.util.SDKLogger

/** Sends the checkin and logs the resulting VIP status or the failure. */
internal suspend fun checkinJob() {
    SDKLogger.d("PublicSDK") { "async init: sending checkin" }
    // A failure is only logged at warn and never rethrown, so callers never learn of it; success
    // logs accountId.
    CheckinManager.checkin()
        .onSuccess { status ->
            SDKLogger.i("PublicSDK") {
                "checkin success — vipLevel=${status.vipLevel}, active=${status.isVipActive}, accountId=${status.accountId}"
            }
        }
        .onFailure { e ->
            SDKLogger.w("PublicSDK") { "checkin failed: ${e.message}" }
        }
}

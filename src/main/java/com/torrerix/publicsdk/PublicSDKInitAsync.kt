package com.torrerix.publicsdk

import android.app.Application

/**
 * Coroutine body of `initAsync`: runs [PublicSDK.init] with the given arguments.
 */
internal suspend fun initAsync(application: Application, settings: SDKSettings) {
    // There is no dispatcher switch here; init runs in the calling coroutine's context.
    PublicSDK.init(application, settings)
}

/*
 * Suspending wrapper that only forwards the activity to PromoterManager.initAdapters.
 */
package com.torrerix.publicsdk.promoter

import android.app.Activity

internal suspend fun startAdapterInit(activity: Activity) {
    PromoterManager.initAdapters(activity)
}

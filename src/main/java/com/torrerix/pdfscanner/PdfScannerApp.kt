package com.torrerix.pdfscanner

import android.app.Activity
import android.os.Bundle
import app.di.PdfScannerAppBase
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The application: owns the singleton component (through [PdfScannerAppBase]) and keeps a weak
 * reference to the activity in front, which the ad loop reads.
 */
class PdfScannerApp : PdfScannerAppBase() {

    /** Reset by NewSplashActivity once its re-entry splash is done. */
    val reentrySplashShown = AtomicBoolean(false)

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivityRef?.get() === activity) currentActivityRef = null
            }
        })
    }

    companion object {
        /** The resumed activity, cleared when it is destroyed. */
        @JvmStatic
        var currentActivityRef: WeakReference<Activity>? = null
    }
}

package com.torrerix.pdfscanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import app.ads.isAdReady
import app.di.PdfScannerAppBase
import com.torrerix.pdfscanner.ui.screen.splash.NewSplashActivity
import com.torrerix.pdfscanner.ui.screen.splash.SplashActivity
import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.SDKSettings
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The application: owns the singleton component (through [PdfScannerAppBase]) and keeps a weak
 * reference to the activity in front, which the ad loop reads.
 */
class PdfScannerApp : PdfScannerAppBase() {

    /** Reset by NewSplashActivity once its re-entry splash is done. */
    val reentrySplashShown = AtomicBoolean(false)

    /** Activities started and not yet stopped; 0 while the app is in the background. */
    private var startedCount = 0

    /** The last stop was a configuration change (the activity comes straight back). */
    private var changingConfigurations = false

    override fun onCreate() {
        super.onCreate()
        startSdk()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // Coming back from the background (not the cold start, not a splash) shows the
                // re-entry splash once.
                if (startedCount++ == 0 && !changingConfigurations && currentActivityRef != null && activity !is SplashActivity &&
                    activity !is NewSplashActivity && isAdReady() && reentrySplashShown.compareAndSet(false, true)
                ) {
                    activity.startActivity(Intent(activity, NewSplashActivity::class.java))
                }
                changingConfigurations = false
            }
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startedCount--
                changingConfigurations = activity.isChangingConfigurations
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivityRef?.get() === activity) currentActivityRef = null
            }
        })
    }

    /**
     * Phase 1 of the SDK: this build's name and version (the manifest's), the channel, the backend
     * named by the `publicsdk.baseUrl` system property, and ModuleConfig's default modules.
     */
    private fun startSdk() {
        val info = packageManager.getPackageInfo(packageName, 0)
        PublicSDK.init(
            this,
            SDKSettings(
                appId = packageName.substringAfterLast('.'),
                appName = getString(R.string.app_name),
                appVersion = info.versionName.orEmpty(),
                versionCode = PackageInfoCompat.getLongVersionCode(info).toInt(),
                channel = "default",
                baseUrl = System.getProperty("publicsdk.baseUrl").orEmpty(),
            )
        )
    }

    companion object {
        /** The resumed activity, cleared when it is destroyed. */
        @JvmStatic
        var currentActivityRef: WeakReference<Activity>? = null
    }
}

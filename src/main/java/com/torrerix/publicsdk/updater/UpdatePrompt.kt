package com.torrerix.publicsdk.updater

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.torrerix.publicsdk.core.SDKLifecycle
import java.lang.ref.WeakReference

/**
 * Shows the update that phase 2 found ([UpdateChecker.check]) as an [UpdateDialog] on the activity
 * in front (a FragmentActivity), or on the next one to resume. The launcher's entry activity (the
 * splash, which finishes itself) is passed over: the offer waits for the screen it hands on to.
 */
internal object UpdatePrompt : SDKLifecycle.LifecycleListener {
    private const val TAG = "update_dialog"

    @Volatile private var pending: UpdateInfo? = null
    @Volatile private var front: WeakReference<Activity>? = null

    fun offer(info: UpdateInfo) {
        pending = info
        Handler(Looper.getMainLooper()).post { front?.get()?.let(::show) }
    }

    override fun onActivityResumed(activity: Activity) {
        front = WeakReference(activity)
        show(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (front?.get() === activity) front = null
    }

    private fun show(activity: Activity) {
        val info = pending ?: return
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        if (activity.intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true) return
        if (activity.isFinishing || fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
        pending = null
        UpdateDialog.newInstance(info).show(fm, TAG)
    }
}

/*
 * Checks whether this code runs in the app's main process, and lets suspending work wait until the
 * process is a few seconds old.
 */
package com.torrerix.publicsdk.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.os.SystemClock
import kotlinx.coroutines.delay

object ProcessUtils {
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val mainProcess = am.runningAppProcesses?.find { it.pid == pid }
        // Returns false when the process list lacks this pid or when that process's name differs
        // from the package name.
        return mainProcess?.processName == context.packageName
    }

    /** Suspends until the process is [PROCESS_CREATE_WINDOW_MS] old, so device work stays off the cold start. */
    suspend fun deferIfProcessCreate() {
        // This is the time since the process started: at 1,200 ms the call waits 1,800 ms, and
        // past 3,000 ms it returns at once.
        val age = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        if (age < PROCESS_CREATE_WINDOW_MS) delay(PROCESS_CREATE_WINDOW_MS - age)
    }

    private const val PROCESS_CREATE_WINDOW_MS = 3_000L
}

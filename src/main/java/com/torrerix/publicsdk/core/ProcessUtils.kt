package com.torrerix.publicsdk.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /**
     * False when ActivityManager, the process list or this pid's entry is unavailable.
     */
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val mainProcess = am.runningAppProcesses?.find { it.pid == pid }
        return mainProcess?.processName == context.packageName
    }
}

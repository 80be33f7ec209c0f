/*
 * Acts as an uncaught-exception handler: it writes each crash to a JSON file under the app's
 * crash_logs directory, then passes the exception on to the handler it replaced. Writing comes
 * first, and a failure while writing is only logged, so the exception is still passed on. Callers
 * later read pendingCrashFiles and remove each file with deleteCrashFile once it has been dealt
 * with.
 */
package com.torrerix.publicsdk.crash

import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.auth.AuthManager
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.core.SDKLifecycle
import com.torrerix.publicsdk.util.AppInfo
import com.torrerix.publicsdk.util.DeviceInfo
import com.torrerix.publicsdk.util.SDKLogger
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CrashHandler(
    internal val previousUncaughtHandler: Thread.UncaughtExceptionHandler? // 允许 null
) : Thread.UncaughtExceptionHandler {

    private val gson = Gson()
    /**
     * This is created on first use, which also creates the directory, so ContextProvider.context
     * must be set before the first crash or file listing.
     */
    private val crashDir by lazy { File(ContextProvider.context.filesDir, "crash_logs").also { it.mkdirs() } }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        SDKLogger.e("Crash") { "uncaughtException — thread=${thread.name}, message=${throwable.message}" }
        try {
            saveCrashLog(thread, throwable)
            SDKLogger.d("Crash") { "crash log saved to ${crashDir.absolutePath}" }
        } catch (e: Exception) {
            SDKLogger.w("Crash") { "failed to save crash log: ${e.message}" }
        }

        if (previousUncaughtHandler != null) {
            try {
                // Passing the exception on lets the replaced handler still act on the crash.
                // Anything it throws is caught here so it cannot escape this handler.
                previousUncaughtHandler.uncaughtException(thread, throwable)
            } catch (e: Throwable) {
                SDKLogger.w("Crash") { "previousHandler.uncaughtException threw: ${e.message}" }
            }
        } else {
            // 无前置处理器时仅判断线程名，不做其他处理
            thread.name.equals("main", ignoreCase = true)
        }
    }

    private fun saveCrashLog(thread: Thread, throwable: Throwable) {
        // Printing into a StringWriter captures the full stack trace, including causes, as text.
        val stackTrace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
        val deviceId = AuthManager.deviceId
        val versionName = AppInfo.versionName
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // Lifecycle state is read inside a try block, so a failure here gives "unknown" instead of
        // losing the whole log.
        val isForeground = try {
            SDKLifecycle.inForeground.toString()
        } catch (e: Exception) {
            "unknown"
        }
        // exceptionMessage 上限 1024 chars
        val message = (throwable.message ?: "").take(1024)
        val isMainThread = thread.name.equals("main", ignoreCase = true)

        // crashType 当前固定 java_crash
        val crashMap: Map<String, Any?> = mapOf(
            "deviceId" to deviceId,
            "appType" to "main",
            "channel" to PublicSDK.channel.takeIf { it != "unknown" }.orEmpty(),
            "appVersion" to versionName,
            "platform" to "android",
            "osVersion" to DeviceInfo.osVersion,
            "deviceModel" to DeviceInfo.model,
            "deviceBrand" to DeviceInfo.brand,
            "crashType" to "java_crash",
            "fatal" to true,
            "exceptionName" to throwable.javaClass.name,
            "exceptionMessage" to message,
            "stackTrace" to stackTrace,
            "threadName" to thread.name,
            "extra" to mapOf(
                "isMainThread" to isMainThread,
                "isForeground" to isForeground
            ),
            "ts" to System.currentTimeMillis(),
            "message" to message,
            "osSdkInt" to DeviceInfo.osSdkInt.toString(),
            "appName" to AppInfo.appName,
            "crashTime" to System.currentTimeMillis(),
            "crashTimeStr" to timestamp,
        )

        // The file is named by the current time in milliseconds, and its .json extension is what
        // pendingCrashFiles filters on.
        val file = File(crashDir, "crash_${System.currentTimeMillis()}.json")
        val json = gson.toJson(crashMap)
        FileOutputStream(file).use { it.write(json.toByteArray()) }
    }

    /**
     * This returns an empty list when the directory cannot be listed, because listFiles returns
     * null in that case.
     */
    val pendingCrashFiles: List<File> get() =
        crashDir.listFiles()
            ?.filter { it.extension == "json" }
            .orEmpty()

    fun deleteCrashFile(file: File) {
        file.delete()
    }
}

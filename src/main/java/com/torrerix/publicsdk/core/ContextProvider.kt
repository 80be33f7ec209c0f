/*
 * Holds the application context for the whole process: init sets it once, and the getters read it
 * and fail until then.
 */
package com.torrerix.publicsdk.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ContextProvider {
    @Volatile
    private var appContext: Context? = null

    internal fun init(app: Application) {
        // Only the first call stores a context, and later calls leave it unchanged.
        if (appContext == null) {
            appContext = app.applicationContext
        }
    }

    val application: Application get() = context as Application

    val context: Context
        get() = appContext
            ?: throw IllegalStateException("PublicSDK not initialized. Call PublicSDK.init() in Application.onCreate() first.")
}

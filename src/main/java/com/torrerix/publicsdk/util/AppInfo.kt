/*
 * Each property reads the host package afresh on every access through ContextProvider and wraps
 * the read in runCatching, so a missing context or a package lookup error gives "unknown" (or null
 * for the signature) rather than an exception. versionName and signingSha256Hex look the package
 * up by packageName, so if that is "unknown" the lookup fails and they fall back too.
 */
package com.torrerix.publicsdk.util

import android.content.pm.PackageManager
import android.os.Build
import com.torrerix.publicsdk.core.ContextProvider
import java.security.MessageDigest

/** The host app's package facts, read from the PackageManager; "unknown" when they can't be read. */
internal object AppInfo {

    val packageName: String
        get() = runCatching { ContextProvider.context.packageName }.getOrNull() ?: "unknown"

    val versionName: String
        get() = runCatching {
            ContextProvider.context.packageManager.getPackageInfo(packageName, 0).versionName
        }.getOrNull() ?: "unknown"

    val appName: String
        get() = runCatching {
            val ctx = ContextProvider.context
            ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
        }.getOrNull() ?: "unknown"

    /** SHA-256 of the first signing certificate as lowercase hex, or null. */
    fun signingSha256Hex(): String? = runCatching {
        val pm = ContextProvider.context.packageManager
        // GET_SIGNING_CERTIFICATES and signingInfo exist from API 28; older devices go through the
        // deprecated GET_SIGNATURES.
        val sig = if (Build.VERSION.SDK_INT >= 28) {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners?.firstOrNull()
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
        } ?: return@runCatching null
        // Each byte becomes two hex digits, so the result is always 64 characters.
        MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()).joinToString("") { "%02x".format(it) }
    }.getOrNull()
}

/*
 * Error text for a missing TTFileProvider, naming the required manifest entry as the activity's
 * package name plus .TTFileProvider; its Chinese part warns that splash and rewarded downloads
 * fail without it.
 */
package com.torrerix.publicsdk.promoter.gromore

import android.app.Activity

internal class TTFileProviderMissing(private val activity: Activity) : () -> String {
    override fun invoke() =
        "❌ TTFileProvider NOT FOUND — 必须在 AndroidManifest 注册 " +
            "${activity.packageName}.TTFileProvider,否则开屏/激励下载会失败"
}

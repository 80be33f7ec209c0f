/*
 * Shows an app's public privacy-policy or agreement page in a WebView built in code. onCreate
 * first calls createLayout, which assigns the lateinit webView and progressBar fields, so that
 * call must come before either is used. It then reads the app id and base address from the intent,
 * with a native fallback for the base. If either is blank the activity closes; otherwise it loads
 * the page, and a centred spinner shows until loading finishes.
 */
package com.torrerix.publicsdk.privacy

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.torrerix.publicsdk.nativebridge.NativeBridge
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 隐私政策 / 协议 WebView
 */
class PrivacyActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    /**
     * The spinner is added after the WebView, so it is drawn on top of it.
     */
    private fun createLayout(): View {
        val root = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }

        webView = WebView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
        root.addView(webView)

        progressBar = ProgressBar(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        root.addView(progressBar)

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 用代码搭建 WebView 布局
        setContentView(createLayout())

        val type = intent.getStringExtra("type") ?: "privacy"
        val appId = intent.getStringExtra("appId") ?: ""
        val base = intent.getStringExtra("baseUrl")?.takeIf { it.isNotBlank() }
            ?: run {
                // 未传入 baseUrl 时回退到 native 层提供的地址
                var nativeBase = ""
                // If the native call throws UnsatisfiedLinkError, loaded is cleared so later
                // callers skip the bridge, and the base stays empty.
                if (NativeBridge.loaded) {
                    try {
                        nativeBase = NativeBridge.nativeBaseUrl()
                    } catch (e: UnsatisfiedLinkError) {
                        NativeBridge.loaded = false
                        SDKLogger.w("Native") { "Native library call failed, native bridge disabled" }
                    }
                }
                nativeBase
            }

        // A missing appId extra becomes an empty string, so a missing appId or an empty native
        // fallback both end here.
        if (appId.isBlank() || base.isBlank()) {
            SDKLogger.w("Privacy") { "PrivacyActivity cannot load — appId='$appId', baseUrl='$base', type='$type'" }
            finish()
            return
        }

        // Only the exact type "agreement" picks the agreement path; any other value, such as
        // "terms", loads the privacy page.
        val url = if (type == "agreement") {
            "$base/api/agreement/public/$appId"
        } else {
            "$base/api/privacy/public/$appId"
        }

        webView.settings.javaScriptEnabled = true
        // 允许 HTTPS 页面以兼容模式加载混合内容
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Nothing in this class shows the spinner again, so later navigations run without
                // it.
                progressBar.visibility = View.GONE
            }
        }
        webView.loadUrl(url)
    }
}

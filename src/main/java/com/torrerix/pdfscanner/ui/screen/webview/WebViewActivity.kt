package com.torrerix.pdfscanner.ui.screen.webview

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity

/** Shows the web page at [EXTRA_URL], titled [EXTRA_TITLE]. */
class WebViewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(EXTRA_URL) ?: "about:blank") })
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }
}

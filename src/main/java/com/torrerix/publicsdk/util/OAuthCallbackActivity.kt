package com.torrerix.publicsdk.util

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * OAuth 回调 Activity 基类。
 *
 * ⚠️ 当前为占位实现 — 仅输出警告日志并立即关闭。
 *
 * 接入方如需使用三方登录，请在自己的 app 模块中继承本类并处理
 * 微信 / QQ / 支付宝等回调到达 Activity 的场景，
 * 或在 WXEntryActivity / QQAuthActivity 中调用
 * [OAuthCallbackBus.deliverSuccess] / [OAuthCallbackBus.deliverFailure]。
 *
 * 若需真实的三方登录回调处理，请在接入方 app 模块中
 * 继承 [OAuthCallbackActivity] 并实现各平台回调逻辑。
 */
open class OAuthCallbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKLogger.w("OAuthCallbackActivity") {
            "未配置三方登录回调处理。请在接入方 app 模块继承本类并处理 " +
                "微信/QQ/支付宝的回调，或在 WXEntryActivity / QQAuthActivity 中 " +
                "调用 OAuthCallbackBus.deliverSuccess() / deliverFailure()。"
        }
        // Finishes at once so this placeholder never stays on screen. A subclass that calls
        // super.onCreate finishes too unless it overrides onCreate fully.
        finish()
    }
}

/*
 * Gates SDK behaviour on a consent record kept in ConsentStore, which counts only when its stored
 * version is at least CURRENT_PRIVACY_VERSION, so raising that constant voids all earlier consent.
 * init should run before the two open methods, since they forward the stored appId and baseUrl to
 * PrivacyActivity. showIfNeeded either reports true at once or shows PrivacyDialog and writes the
 * user's choice to ConsentStore before calling back. accept and withdraw change single scopes
 * without any dialog.
 */
package com.torrerix.publicsdk.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.torrerix.publicsdk.core.ContextProvider
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 隐私合规管理器，统一管理全局隐私同意状态与弹窗流程。
 *
 * 同意记录的版本低于当前版本时视为未同意；支持按场景同意与撤回。
 */
object PrivacyManager {

    /** 当前隐私协议版本。低于此版本的同意记录视为无效。 */
    internal const val CURRENT_PRIVACY_VERSION = 2

    /** 自定义弹窗样式，null 时使用 SDK 默认样式。 */
    @Volatile
    internal var style: PrivacyDialogStyle? = null
        private set

    /**
     * Set by init and read by both open methods, which pass it as the "appId" extra.
     */
    @Volatile
    private var appId = ""

    @Volatile
    private var baseUrl = ""

    /**
     * 检查用户是否已同意，且同意版本不低于当前版本。
     */
    fun isAccepted(): Boolean =
        ConsentStore.isAccepted() && ConsentStore.getAcceptedVersion() >= CURRENT_PRIVACY_VERSION

    /**
     * 检查用户是否为指定场景授予了同意，且同意版本不低于当前版本。
     */
    fun isAccepted(scope: ConsentScope): Boolean =
        ConsentStore.isAccepted(scope) && ConsentStore.getAcceptedVersion() >= CURRENT_PRIVACY_VERSION

    /**
     * 授予指定场景的同意。
     *
     * @param scopes 同意的场景集合，为空时不做处理
     */
    fun accept(scopes: Set<ConsentScope>) {
        // An empty set returns early, so no version is written and nothing is logged.
        if (scopes.isEmpty()) return
        ConsentStore.accept(CURRENT_PRIVACY_VERSION, scopes)
        SDKLogger.i("Privacy") { "consent granted — v$CURRENT_PRIVACY_VERSION, scopes=$scopes" }
    }

    /**
     * 设置 appId、baseUrl 与弹窗样式。
     */
    internal fun init(appId: String, baseUrl: String, style: PrivacyDialogStyle? = null) {
        this.appId = appId
        this.baseUrl = baseUrl
        this.style = style
        SDKLogger.d("Privacy") { "init — appId=$appId" }
    }

    fun openPrivacyPolicy() {
        SDKLogger.d("Privacy") { "opening privacy policy" }
        val ctx = ContextProvider.context
        ctx.startActivity(Intent(ctx, PrivacyActivity::class.java).apply {
            putExtra("type", "privacy")
            putExtra("appId", appId)
            putExtra("baseUrl", baseUrl)
            // This flag lets startActivity work from a non-Activity context such as the
            // application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    fun openUserAgreement() {
        SDKLogger.d("Privacy") { "opening user agreement" }
        val ctx = ContextProvider.context
        ctx.startActivity(Intent(ctx, PrivacyActivity::class.java).apply {
            putExtra("type", "agreement")
            putExtra("appId", appId)
            putExtra("baseUrl", baseUrl)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * 清除全部同意状态。
     */
    fun reset() = ConsentStore.reset()

    /**
     * 检查同意状态，若未同意则显示弹窗。
     *
     * 同意后记录当前版本号与全部场景；不同意则重置同意状态。
     *
     * @param activity 宿主 Activity
     * @param appName 应用名称（传给隐私弹窗）
     * @param onResult 回调；true=已同意或刚同意，false=未同意
     */
    fun showIfNeeded(activity: Activity, appName: String, onResult: (Boolean) -> Unit) {
        // When a current-version record exists, onResult runs synchronously on the caller's thread
        // and no dialog is created.
        if (isAccepted()) {
            SDKLogger.d("Privacy") { "already accepted — skip dialog" }
            onResult(true)
            return
        }
        SDKLogger.d("Privacy") { "showing consent dialog" }
        val dialog = PrivacyDialog.newInstance(appName)
        dialog.onResultListener = { accepted ->
            if (accepted) {
                // Accepting in the dialog grants every scope from ConsentScope.all(), while accept
                // records only the scopes passed to it.
                ConsentStore.accept(CURRENT_PRIVACY_VERSION, ConsentScope.all())
                SDKLogger.i("Privacy") { "user accepted v$CURRENT_PRIVACY_VERSION" }
            } else {
                // Declining clears all consent, including scopes granted earlier through accept.
                ConsentStore.reset()
                SDKLogger.w("Privacy") { "user declined consent" }
            }
            onResult(accepted)
        }
        // The activity must be a FragmentActivity, or this cast throws.
        dialog.show((activity as FragmentActivity).supportFragmentManager, "privacy_dialog")
    }

    /**
     * 撤回对指定场景的同意。
     *
     * @param scopes 要撤回的场景集合，为空时不做处理
     */
    fun withdraw(scopes: Set<ConsentScope>) {
        // An empty set returns early, so ConsentStore is not touched.
        if (scopes.isEmpty()) return
        ConsentStore.revoke(scopes)
        SDKLogger.w("Privacy") { "consent withdrawn — scopes=$scopes" }
    }
}

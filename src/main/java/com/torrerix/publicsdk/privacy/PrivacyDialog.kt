/*
 * Shows a non-cancelable privacy consent dialog and reports the user's choice once, as a Boolean,
 * to whoever set onResultListener. onCreate captures the app name and the style snapshot from
 * PrivacyManager. onCreateView then builds either the default layout, with a scroll-to-bottom
 * hint, or a caller-supplied custom layout, with optional dual checkboxes that gate the agree
 * button. In both layouts the tagged phrases in the body text become links that call
 * PrivacyManager. Both buttons route through dispatchResult and then dismiss.
 */
package com.torrerix.publicsdk.privacy

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.torrerix.publicsdk.R

import java.util.concurrent.atomic.AtomicBoolean

/**
 * SDK 内置隐私授权弹窗 DialogFragment。
 *
 * ### 行为规范
 * - 用户点击"同意" → [onResultListener] 回调传 true
 * - 用户点击"拒绝" → [onResultListener] 回调传 false
 * - 结果只分发一次；onResultListener 未设置时不调用回调
 */
internal class PrivacyDialog : DialogFragment() {

    /**
     * The app name travels in the arguments Bundle, which the fragment framework restores after
     * recreation, unlike plain fields.
     */
    companion object {
        private const val ARG_APP_NAME = "app_name"

        fun newInstance(appName: String): PrivacyDialog {
            val fragment = PrivacyDialog()
            fragment.arguments = Bundle().apply {
                putString(ARG_APP_NAME, appName)
            }
            return fragment
        }
    }

    /**
     * Set by the caller after construction. It is read only inside dispatchResult, so a listener
     * that is still null at the first dispatch never hears that result.
     */
    var onResultListener: ((Boolean) -> Unit)? = null

    private var appName: String = ""
    private var style: PrivacyDialogStyle? = null
    /**
     * Flips to true on the first dispatch, which guards against a double tap or both buttons
     * firing.
     */
    private val resultDispatched = AtomicBoolean(false)

    private lateinit var scrollView: ScrollView
    private lateinit var topContentView: TextView
    private lateinit var bottomContentView: TextView
    private lateinit var scrollHintView: TextView
    private lateinit var agreeButton: View

    /** 条款 CheckBox（custom 模式下有效） */
    private var privacyCheck: CheckBox? = null
    private var agreementCheck: CheckBox? = null

    /**
     * Public read-only flag, updated by scrollListener. It stays false in custom-layout mode
     * because no scroll listener is registered there.
     */
    @Volatile
    var hasUserScrolledToBottom = false
        private set

    /**
     * Runs on every scroll of the default layout. It measures the last child of the ScrollView
     * against the visible window.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val child = scrollView.getChildAt(scrollView.childCount - 1) ?: return@OnScrollChangedListener
        // Example: child bottom 1200, view height 800, scrollY 400 gives a diff of 0, which counts
        // as the end. With scrollY 300 the diff is 100, which does not.
        val diff = child.bottom - (scrollView.height + scrollView.scrollY)
        val atEnd = diff <= 0
        // The hint text and colour are rewritten only when the at-end state actually changes, not
        // on every scroll event.
        if (atEnd != hasUserScrolledToBottom) {
            hasUserScrolledToBottom = atEnd
            scrollHintView.setText(
                if (atEnd) R.string.sdk_privacy_scroll_hint_reached
                else R.string.sdk_privacy_scroll_hint
            )
            scrollHintView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (atEnd) R.color.sdk_success else R.color.sdk_primary
                )
            )
        }
    }

    /** 构建带隐私政策/用户协议链接的 SpannableString */
    private fun buildBottomTextWithLinks(rawText: String): SpannableString {
        // Fallback chain: the privacy link colour comes from the style or else sdk_primary. The
        // agreement link colour comes from the style or else whatever privacy colour was resolved.
        val s = style
        val privacyLinkColor = s?.privacyLinkColor
            ?: ContextCompat.getColor(requireContext(), R.color.sdk_primary)
        val agreementLinkColor = s?.agreementLinkColor
            ?: privacyLinkColor

        val spannable = SpannableString(rawText)

        // 隐私政策链接
        val privacyTag = "《隐私政策》"
        // Only the first occurrence of the tag is linked. If the tag is absent, no span is added
        // and the text stays plain.
        val privacyStart = rawText.indexOf(privacyTag)
        if (privacyStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyManager.openPrivacyPolicy()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = privacyLinkColor
                    ds.isUnderlineText = true
                }
            }, privacyStart, privacyStart + privacyTag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 用户协议链接
        val agreementTag = "《用户协议》"
        val agreementStart = rawText.indexOf(agreementTag)
        if (agreementStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyManager.openUserAgreement()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = agreementLinkColor
                    ds.isUnderlineText = true
                }
            }, agreementStart, agreementStart + agreementTag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    /**
     * 构建自定义布局视图。
     *
     * 使用 customLayoutRes 加载用户提供的布局，
     * 在布局中查找约定 ID 的 CheckBox / 链接 / 按钮进行绑定。
     */
    private fun buildCustomView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Called only when onCreateView has seen a non-null customLayoutRes, so the non-null
        // assertion holds there.
        val layoutRes = style?.customLayoutRes!!
        val v = inflater.inflate(layoutRes, container, false)

        val tvContent = v.findViewById<TextView?>(R.id.privacy_description)
        privacyCheck = v.findViewById(R.id.privacy_check_privacy)
        agreementCheck = v.findViewById(R.id.privacy_check_agreement)
        agreeButton = v.findViewById(R.id.privacy_btn_agree)
        val rejectButton = v.findViewById<View?>(R.id.privacy_btn_reject)

        // The link text is the text already set in the custom layout's description view. A missing
        // view is skipped.
        tvContent?.let { textView ->
            textView.text = buildBottomTextWithLinks(textView.text?.toString() ?: "")
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // 双条款勾选联动
        privacyCheck?.setOnCheckedChangeListener { _, _ -> updateAgreeButton() }
        agreementCheck?.setOnCheckedChangeListener { _, _ -> updateAgreeButton() }
        // 初始状态：缺少任一 CheckBox 时直接可用
        val privacy = privacyCheck
        val agreement = agreementCheck
        // If either checkbox is absent from the custom layout, the button starts enabled.
        // Otherwise both boxes must already be checked.
        agreeButton.isEnabled = privacy == null || agreement == null ||
            (privacy.isChecked && agreement.isChecked)

        // Every id except the agree button is looked up as optional. agreeButton is lateinit and
        // is always assigned here.
        agreeButton.setOnClickListener {
            dispatchResult(true)
            dismiss()
        }
        rejectButton?.setOnClickListener {
            dispatchResult(false)
            dismiss()
        }

        return v
    }

    /**
     * 更新"同意"按钮可用状态。
     * 当启用双条款勾选时，仅在两个 CheckBox 都选中时可用。
     */
    private fun updateAgreeButton() {
        // A missing checkbox counts as satisfied. Example: with only privacyCheck present, the
        // button follows that one box.
        val privacyOk = privacyCheck?.isChecked ?: true
        val agreementOk = agreementCheck?.isChecked ?: true
        agreeButton.isEnabled = privacyOk && agreementOk
    }

    private fun buildView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(R.layout.dialog_privacy_default, container, false)

        val tvTitle = v.findViewById<TextView>(R.id.privacy_title)
        topContentView = v.findViewById(R.id.privacy_top_content)
        bottomContentView = v.findViewById(R.id.privacy_bottom_content)
        scrollHintView = v.findViewById(R.id.privacy_scroll_hint)
        scrollView = v.findViewById(R.id.privacy_scroll)
        val btnReject = v.findViewById<View>(R.id.privacy_btn_reject)
        agreeButton = v.findViewById(R.id.privacy_btn_agree)

        val s = style
        // Default title and description embed appName, which falls back to the text set in
        // onCreate when no argument was given.
        tvTitle.text = s?.titleText ?: "${appName}隐私政策提示"
        topContentView.text = s?.descriptionText
            ?: getString(R.string.sdk_privacy_top_default, appName)
        bottomContentView.text = buildBottomTextWithLinks(
            s?.bottomText ?: getString(R.string.sdk_privacy_bottom_default)
        )
        bottomContentView.movementMethod = LinkMovementMethod.getInstance()

        // Must be undone in onDestroyView, because the listener holds references to these views.
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        btnReject.setOnClickListener {
            dispatchResult(false)
            dismiss()
        }

        agreeButton.setOnClickListener {
            dispatchResult(true)
            dismiss()
        }

        return v
    }

    /**
     * compareAndSet makes the first call the only one that can invoke the listener, even across
     * threads.
     */
    private fun dispatchResult(accepted: Boolean) {
        if (resultDispatched.compareAndSet(false, true)) {
            onResultListener?.invoke(accepted)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is copied once here, so later changes to PrivacyManager.style do not affect an
        // open dialog.
        appName = arguments?.getString(ARG_APP_NAME) ?: "本应用"
        style = PrivacyManager.style
        // STYLE_NO_TITLE = 1：不显示系统标题栏，使用自定义标题
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val s = style
        // 背景色
        val bgColor = s?.dialogBgColor
            ?: ContextCompat.getColor(requireContext(), R.color.sdk_dialog_bg)
        // The dialog may not exist yet when onCreateView runs, so the safe calls simply skip
        // styling in that case.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(bgColor))
        dialog?.setCanceledOnTouchOutside(false)
        // Back presses and outside taps cannot close the dialog, so a result only comes from a
        // button in the layout.
        isCancelable = false

        return if (s?.customLayoutRes != null) {
            buildCustomView(inflater, container)
        } else {
            buildView(inflater, container)
        }
    }

    override fun onDestroyView() {
        // In custom-layout mode scrollView is never assigned, so this check avoids touching an
        // uninitialised lateinit.
        if (::scrollView.isInitialized) {
            scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 宽度为屏幕的可配份数
        val ratio = style?.dialogWidthRatio ?: 0.88f
        // Example: on a 1080-pixel-wide screen with the default ratio of 0.88, the width is 950.4,
        // which truncates to 950. The height wraps content.
        val w = (resources.displayMetrics.widthPixels * ratio).toInt()
        dialog?.window?.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

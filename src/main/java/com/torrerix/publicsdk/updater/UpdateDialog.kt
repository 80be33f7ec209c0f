/*
 * Shows an update prompt as a DialogFragment built from an UpdateInfo, and from its action button
 * tries to open an app store page for the host package. newInstance puts the info in a field and
 * also copies it into the arguments Bundle, and onCreate rebuilds it from that Bundle;
 * onCreateView and buildView both require it to be present. buildView inflates the layout, binds
 * the lateinit views and switches the icon, title, colors and buttons on forceUpdate. openAppStore
 * gets a per-channel StorePlan from storeRoutingFor and tries each URI in order, then a web
 * fallback, then shows a Toast.
 */
package com.torrerix.publicsdk.updater

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.torrerix.publicsdk.PublicSDK
import com.torrerix.publicsdk.R
import com.torrerix.publicsdk.util.AppInfo
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 默认更新弹窗 — 纯 DialogFragment。
 *
 * 支持两种模式：
 * - 可选更新（forceUpdate=false）：用户可关闭弹窗
 * - 强制更新（forceUpdate=true）：无关闭按钮，用户必须前往商店更新
 *
 * 使用 [newInstance] 创建实例。
 */
class UpdateDialog : DialogFragment() {

    /**
     * Set by newInstance and replaced in onCreate from the arguments; it is null only when the
     * arguments lack the version key, and view creation then throws.
     */
    private var updateInfo: UpdateInfo? = null

    /**
     * All lateinit views below are assigned in buildView, and reading any of them before
     * onCreateView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var heroIconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var versionChipView: TextView
    private lateinit var notesSectionView: ViewGroup
    private lateinit var notesContentView: TextView
    private lateinit var forceWarningView: TextView
    private lateinit var cancelButton: Button
    private lateinit var actionButton: Button

    // -------------------------------------------------------------------------
    // Fragment lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate; this picks a framework light dialog theme with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog)
        // Restore from arguments
        updateInfo = restoreFromArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The ?. chain makes these window calls do nothing when the fragment has no dialog.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.sdk_dialog_bg))
        )
        // Outside taps never close the dialog, even for optional updates.
        dialog?.setCanceledOnTouchOutside(false)

        // Fails fast when onCreate could not rebuild the info, instead of drawing an empty dialog.
        val info = updateInfo ?: error("UpdateInfo is null")
        // Forced updates turn off back-press cancelling, and buildView also hides the cancel
        // button in that mode.
        isCancelable = !info.forceUpdate

        val view = buildView(inflater, container)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on each resume from the current screen width: 88% of 1080 px is 950.4, which
        // is truncated to 950 px; the height wraps the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.88).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    // -------------------------------------------------------------------------
    // View building
    // -------------------------------------------------------------------------

    private fun buildView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Same precondition as onCreateView, which is the only caller.
        val info = updateInfo ?: error("UpdateInfo is null")

        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_update_default, container, false)

        // Bind views by layout ID
        heroIconView = view.findViewById(R.id.update_hero_icon)
        titleView = view.findViewById(R.id.update_title)
        versionChipView = view.findViewById(R.id.update_version_chip)
        notesSectionView = view.findViewById(R.id.update_notes_section)
        notesContentView = view.findViewById(R.id.update_notes_content)
        forceWarningView = view.findViewById(R.id.update_force_warning)
        cancelButton = view.findViewById(R.id.update_btn_cancel)
        actionButton = view.findViewById(R.id.update_btn_action)

        // Hero icon
        heroIconView.setImageResource(
            if (info.forceUpdate) R.drawable.ic_warning else R.drawable.ic_rocket
        )

        // Title
        titleView.setText(
            if (info.forceUpdate) R.string.sdk_update_title_force
            else R.string.sdk_update_title_optional
        )

        // Version chip
        versionChipView.text = getString(R.string.sdk_update_version_prefix, info.latestVersion)

        // Colors are chosen in pairs, the error palette for forced updates and the primary palette
        // otherwise, so the chip background and its text always match.
        val chipBg = ContextCompat.getColor(requireContext(),
            if (info.forceUpdate) R.color.sdk_error_surface else R.color.sdk_primary_surface)
        val chipText = ContextCompat.getColor(requireContext(),
            if (info.forceUpdate) R.color.sdk_error else R.color.sdk_primary)

        versionChipView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Multiplying by density turns dp into pixels; 100 dp on a 3.0-density screen is 300
            // px, well over half the chip height, which gives the chip rounded ends.
            cornerRadius = 100f * resources.displayMetrics.density
            setColor(chipBg)
        }
        versionChipView.setTextColor(chipText)

        // Release notes
        if (info.releaseNotes.isNotBlank()) {
            // Notes that are only whitespace count as empty, and the whole section view is hidden.
            notesSectionView.visibility = View.VISIBLE
            notesContentView.text = info.releaseNotes
        } else {
            notesSectionView.visibility = View.GONE
        }

        // Force warning
        forceWarningView.visibility = if (info.forceUpdate) View.VISIBLE else View.GONE

        // Cancel button
        cancelButton.visibility = if (!info.forceUpdate) View.VISIBLE else View.GONE

        // Action button
        actionButton.setText(
            if (info.forceUpdate) R.string.sdk_update_force
            else R.string.sdk_update_now
        )
        // Forced mode draws a solid rounded rectangle in the error color in code, with 12 dp
        // corners (36 px at density 3.0). Optional mode uses the packaged drawable.
        if (info.forceUpdate) {
            actionButton.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 12f * resources.displayMetrics.density
                setColor(ContextCompat.getColor(requireContext(), R.color.sdk_error))
            }
        } else {
            actionButton.setBackgroundResource(R.drawable.bg_button_primary)
        }

        // Click listeners
        cancelButton.setOnClickListener { handleCancelClick(it) }
        // The action click does not dismiss the dialog, so it is still showing when the user comes
        // back from the store.
        actionButton.setOnClickListener { handleActionClick(it) }

        return view
    }

    /**
     * The cancel button is only visible for optional updates, so only an optional dialog can be
     * closed this way.
     */
    private fun handleCancelClick(v: View) = dismiss()

    private fun handleActionClick(v: View) = openAppStore()

    // -------------------------------------------------------------------------
    // App store navigation — data-driven per-channel routing
    // -------------------------------------------------------------------------

    /**
     * Open the app store for the current app.
     *
     * Routing is driven by a `when` mapping from channel code to store schemes.
     * Each channel entry contains an ordered list of schemes to try, plus an
     * optional web URL as final fallback.
     */
    private fun openAppStore() {
        // Without an attached activity there is nothing to start the store from or to show the
        // Toast on, so the click is ignored.
        if (activity == null) return

        val pkg = AppInfo.packageName
        // A blank value or the literal "unknown" is treated as an unresolved package, so no store
        // URI is built.
        if (pkg.isBlank() || pkg == "unknown") {
            SDKLogger.w(TAG) { "packageName unavailable, cannot open store" }
            return
        }

        // Fall back to "unknown" if the channel cannot be read
        val rawChannel = try {
            // Any Throwable from reading the channel is caught and mapped to "unknown", which
            // routes to the generic plan.
            PublicSDK.channel
        } catch (e: Throwable) {
            "unknown"
        }
        val ch = rawChannel

        val plan = storeRoutingFor(ch, pkg)

        // Try each scheme candidate in order
        for (scheme in plan.schemeCandidates) {
            // Each candidate is started directly. A URI with no handler raises
            // ActivityNotFoundException and the loop moves on to the next one; other exceptions
            // are not caught here.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).apply {
                    // NEW_TASK starts the store in its own task instead of on top of the host's
                    // back stack.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                SDKLogger.i(TAG) { "opened store via $scheme (channel=$ch)" }
                // The first success returns, so the remaining candidates and the web fallback are
                // not tried.
                return
            } catch (_: ActivityNotFoundException) {
                SDKLogger.d(TAG) { "scheme $scheme not registered, trying next" }
            }
        }

        // All scheme candidates exhausted — try web URL fallback
        val webUrl = plan.webFallback
        // Only some plans carry a web URL. For the others, a failed candidate list goes straight
        // to the Toast.
        if (webUrl != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                SDKLogger.i(TAG) { "opened web fallback $webUrl (channel=$ch)" }
                return
            } catch (_: ActivityNotFoundException) {
                SDKLogger.w(TAG) { "web fallback $webUrl also failed" }
            }
        }

        // Nothing worked — inform the user
        SDKLogger.w(TAG) { "no app store could handle package=$pkg, channel=$ch" }
        // Reached only when no candidate and no web fallback found a handler; a long Toast asks
        // the user to update through the store on their own.
        Toast.makeText(activity, "请到应用商店搜索更新", Toast.LENGTH_LONG).show()
    }

    /**
     * Per-channel store routing configuration.
     *
     * @property schemeCandidates Ordered list of deep-link URIs to try.
     * @property webFallback Optional web URL (`https://...`) to open if all
     *   scheme candidates fail.
     */
    data class StorePlan(
        val schemeCandidates: List<String>,
        val webFallback: String?,
    )

    /**
     * Return the store routing plan for the given [channel].
     *
     * The mapping follows the convention "canonical package manager first":
     * channels with a known standalone store are listed first; generic
     * `market://` is always the last resort.
     *
     * | Channel     | Primary schemes                            | Web fallback            |
     * |-------------|--------------------------------------------|------------------------ |
     * | xiaomi/xm   | mimarket://, market://                     | https://app.mi.com/...  |
     * | huawei/hw   | appmarket://, market://                    | (none)                  |
     * | oppo        | com.oppo.market://, market://              | https://store.oppomobile |
     * | vivo        | vivomarket://, market://                   | https://h5.appstore.vivo |
     * | others      | market://                                  | (none)                  |
     */
    private fun storeRoutingFor(channel: String, pkg: String): StorePlan {
        return when (channel.lowercase()) {
            "xiaomi", "xm" -> StorePlan(
                schemeCandidates = listOf("mimarket://details?id=$pkg", "market://details?id=$pkg"),
                webFallback = "https://app.mi.com/details?id=$pkg",
            )
            "huawei", "hw" -> StorePlan(
                schemeCandidates = listOf("appmarket://details?id=$pkg", "market://details?id=$pkg"),
                webFallback = null,
            )
            "oppo" -> StorePlan(
                schemeCandidates = listOf("com.oppo.market://detail?packagename=$pkg", "market://details?id=$pkg"),
                webFallback = "https://store.oppomobile.com/oapp/detail?packagename=$pkg",
            )
            "vivo" -> StorePlan(
                schemeCandidates = listOf("vivomarket://details?id=$pkg", "market://details?id=$pkg"),
                webFallback = "https://h5.appstore.vivo.com.cn/#/detail/baseinfo/$pkg",
            )
            else -> StorePlan(
                schemeCandidates = listOf("market://details?id=$pkg"),
                webFallback = null,
            )
        }
    }

    companion object {
        private const val TAG = "Update"

        /**
         * ARG_LATEST_VERSION also serves as the marker that restoreFromArguments checks to decide
         * whether the arguments hold an UpdateInfo.
         */
        private const val ARG_LATEST_VERSION = "latest_version"
        private const val ARG_RELEASE_NOTES = "release_notes"
        private const val ARG_FORCE_UPDATE = "force_update"

        /**
         * Sets the field for immediate use and copies all three values into arguments. The
         * framework recreates fragments through the no-arg constructor, and only the arguments
         * Bundle carries over.
         */
        fun newInstance(info: UpdateInfo): UpdateDialog =
            UpdateDialog().apply {
                updateInfo = info
                arguments = Bundle().apply {
                    putString(ARG_LATEST_VERSION, info.latestVersion)
                    putString(ARG_RELEASE_NOTES, info.releaseNotes)
                    putBoolean(ARG_FORCE_UPDATE, info.forceUpdate)
                }
            }

        private fun restoreFromArguments(args: Bundle?): UpdateInfo? {
            // Missing arguments or a missing version key give null, which onCreateView turns into
            // an exception. Null strings fall back to empty, and a missing flag means an optional
            // update.
            if (args == null || !args.containsKey(ARG_LATEST_VERSION)) return null
            return UpdateInfo(
                latestVersion = args.getString(ARG_LATEST_VERSION) ?: "",
                releaseNotes = args.getString(ARG_RELEASE_NOTES) ?: "",
                forceUpdate = args.getBoolean(ARG_FORCE_UPDATE, false),
            )
        }
    }
}

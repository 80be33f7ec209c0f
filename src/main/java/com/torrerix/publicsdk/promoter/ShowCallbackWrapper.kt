/*
 * Decorates a PromoterCallback for one show flow. Each of the six overridden events goes to a
 * private helper, which may report it to EventReporter with the platform code and adType and then
 * forwards it unchanged to original. onShown also calls PromoterManager.recordImpression between
 * the report and the forward. The wrapper keeps no state beyond its two constructor values. Each
 * helper catches any Throwable and logs it under the "Promoter" tag through SafeCallbackMessage.
 */
package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource
import com.torrerix.publicsdk.reporter.EventReporter
import com.torrerix.publicsdk.util.SDKLogger

/**
 * 包装回调：拦截 show 过程中的事件上报，同时自动 recordImpression
 *
 * 每个 safe* 方法独立 try-catch，只针对被调方法静默处理，
 * 不影响其他回调的正常转发。
 */
internal class ShowCallbackWrapper(
    private val adType: String,
    private val original: PromoterCallback
) : PromoterCallback() {

    /**
     * Every override only delegates to its safe helper, so a throw from reporting or from the
     * wrapped callback never propagates out of the override.
     */
    override fun onShown(placementId: String, platform: PlatformSource) {
        safeOnShown(placementId, platform)
    }

    override fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        safeOnClosed(placementId, platform, closeType, errorCode)
    }

    override fun onRewarded(placementId: String, platform: PlatformSource, rewardName: String, rewardAmount: Int) {
        safeOnRewarded(placementId, platform, rewardName, rewardAmount)
    }

    override fun onClicked(placementId: String, platform: PlatformSource) {
        safeOnClicked(placementId, platform)
    }

    override fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        safeOnFailed(placementId, platform, errorCode, errorMsg)
    }

    override fun onLoaded(placementId: String, platform: PlatformSource) {
        safeOnLoaded(placementId, platform)
    }

    // --- 独立 safe 方法 ---

    private fun safeOnShown(placementId: String, platform: PlatformSource) {
        // All steps run inside one try, so a throw from reportAdShown skips both recordImpression
        // and original.onShown, and a throw from recordImpression skips the forward.
        try {
            EventReporter.reportAdShown(placementId, platform.code, adType)
            // The impression is counted before the wrapped callback runs, so it stays recorded
            // even if original.onShown throws.
            PromoterManager.recordImpression(placementId)
            original.onShown(placementId, platform)
        } catch (t: Throwable) {
            // With adType "rewarded", the logged text is "show.rewarded.onShown failed: " followed
            // by the throwable's message.
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onShown", t).invoke() }
        }
    }

    private fun safeOnClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) {
        try {
            // Reporting comes first, so an exception here means the wrapped onClosed is not
            // called.
            EventReporter.reportAdClosed(placementId, platform.code, adType)
            original.onClosed(placementId, platform, closeType, errorCode)
        } catch (t: Throwable) {
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onClosed", t).invoke() }
        }
    }

    /**
     * No event is reported for rewards, and only the forward is guarded.
     */
    private fun safeOnRewarded(placementId: String, platform: PlatformSource, rewardName: String, rewardAmount: Int) {
        try {
            original.onRewarded(placementId, platform, rewardName, rewardAmount)
        } catch (t: Throwable) {
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onRewarded", t).invoke() }
        }
    }

    private fun safeOnClicked(placementId: String, platform: PlatformSource) {
        try {
            EventReporter.reportAdClicked(placementId, platform.code, adType)
            original.onClicked(placementId, platform)
        } catch (t: Throwable) {
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onClicked", t).invoke() }
        }
    }

    /**
     * Failures are forwarded without an EventReporter call, unlike loaded, shown, clicked and
     * closed.
     */
    private fun safeOnFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {
        try {
            original.onFailed(placementId, platform, errorCode, errorMsg)
        } catch (t: Throwable) {
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onFailed", t).invoke() }
        }
    }

    private fun safeOnLoaded(placementId: String, platform: PlatformSource) {
        try {
            EventReporter.reportAdLoaded(placementId, platform.code, adType)
            original.onLoaded(placementId, platform)
        } catch (t: Throwable) {
            SDKLogger.e("Promoter") { SafeCallbackMessage("show.$adType.onLoaded", t).invoke() }
        }
    }
}

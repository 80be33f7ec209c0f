package com.torrerix.publicsdk.promoter

import com.torrerix.publicsdk.promoter.model.PlatformSource

/**
 * 广告事件回调。
 *
 * 适配器在广告生命周期关键节点调用此回调。
 * 所有方法提供默认空实现，按需覆写。
 *
 * @see IPromoterAdapter
 */
abstract class PromoterCallback {

    /**
     * 广告加载成功。
     */
    open fun onLoaded(placementId: String, platform: PlatformSource) {}

    /**
     * 广告加载失败。
     *
     * @param errorCode 错误码
     * @param errorMsg 错误描述
     */
    open fun onFailed(placementId: String, platform: PlatformSource, errorCode: Int, errorMsg: String) {}

    /**
     * 广告展示成功。
     */
    open fun onShown(placementId: String, platform: PlatformSource) {}

    /**
     * 广告点击。
     */
    open fun onClicked(placementId: String, platform: PlatformSource) {}

    /**
     * 广告关闭。
     *
     * @param closeType 关闭方式：-1=后台禁用广告位, -2=超时未加载
     * @param errorCode 错误码
     */
    open fun onClosed(placementId: String, platform: PlatformSource, closeType: Int, errorCode: Int) {}

    /**
     * 激励视频：获取奖励。
     *
     * @param rewardName 奖励名称
     * @param rewardAmount 奖励数量
     */
    open fun onRewarded(placementId: String, platform: PlatformSource, rewardName: String, rewardAmount: Int) {}

    /**
     * Named values for closeType in onClosed. Compare against these rather than the literals -1
     * and -2, so callers stay in step with the documented meanings.
     */
    companion object {
        /**
         * 后台禁用广告位导致关闭。
         */
        const val CLOSE_TYPE_BACKEND_DISABLED = -1

        /**
         * 超时未加载出广告。
         */
        const val CLOSE_TYPE_TIMEOUT = -2
    }
}

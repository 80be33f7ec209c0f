// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// a loaded rewarded video ad, shown as a placeholder over the activity; closing it counts as watched.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError(int code, String message);
        void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg);
        void onRewardArrived(boolean verified, int rewardType, Bundle extra);
        void onSkippedVideo();
    }

    private final String codeId;
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId, String rewardName, int rewardAmount) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    public void showRewardVideoAd(Activity activity) {
        PlaceholderAdView.showOver(activity, codeId, () -> {
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
            listener.onAdClose();
        });
        if (listener != null) listener.onAdShow();
    }
}

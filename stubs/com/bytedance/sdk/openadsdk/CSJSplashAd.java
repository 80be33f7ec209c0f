// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// a loaded splash ad, shown as a placeholder inside the host's container.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final String codeId;
    private SplashAdListener listener;

    CSJSplashAd(String codeId) { this.codeId = codeId; }

    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public void showSplashView(ViewGroup container) {
        container.addView(PlaceholderAdView.create(container.getContext(), codeId, () -> {
            container.removeAllViews();
            if (listener != null) listener.onSplashAdClose(this, 1);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onSplashAdShow(this);
    }
}

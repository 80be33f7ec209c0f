// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the TTAdNative the ad manager hands out. Every load with a code id succeeds with a placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which fetches ads over the network and calls back later, each load here calls
 * its listener's success callbacks at once, before returning; only a null slot or a null or empty
 * code id fails.
 */
public final class PlaceholderAdNative implements TTAdNative {
    private final Context context;

    PlaceholderAdNative(Context context) { this.context = context; }

    private static boolean missing(AdSlot slot) { return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty(); }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (missing(slot)) { listener.onError(40004, "code id empty"); return; }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTNativeExpressAd(context, slot.getCodeId()));
        listener.onNativeExpressAdLoad(ads);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (missing(slot)) { listener.onError(40004, "code id empty"); return; }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached(ad);
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        if (missing(slot)) { listener.onSplashLoadFail(new CSJAdError(40004, "code id empty")); return; }
        CSJSplashAd ad = new CSJSplashAd(slot.getCodeId());
        listener.onSplashLoadSuccess(ad);
        listener.onSplashRenderSuccess(ad);
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (missing(slot)) { listener.onError(40004, "code id empty"); return; }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId(), slot.getRewardName(), slot.getRewardAmount());
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}

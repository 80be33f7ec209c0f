// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the SDK entry point: init with a TTAdConfig, start, hand out the ad manager. No network; ads are placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static volatile boolean started;

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) return false;
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "init not called");
            return;
        }
        started = true;
        callback.success();
    }

    public static boolean isInitSuccess() { return started; }

    public static boolean isSdkReady() { return started; }

    public static boolean isOpenMediationMap() { return config != null && config.isUseMediation(); }

    public static TTAdManager getAdManager() { return started ? new TTAdManager() : null; }
}

// Stand-in for Umeng's UMConfigure (analytics SDK init; not served by any registry): called members only, no upload.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {}

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {}

    public static void setOAID(String oaid) {}

    public static void preInit(Context context, String appKey, String channel) {}

    public static void submitPolicyGrantResult(Context context, boolean granted) {}
}

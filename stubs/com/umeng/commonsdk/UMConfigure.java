// Stand-in for Umeng's UMConfigure (analytics SDK init; not served by any registry): called members only, no upload.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {}

    public static void preInit(Context context, String appKey, String channel) {}

    public static void submitPolicyGrantResult(Context context, boolean granted) {}
}

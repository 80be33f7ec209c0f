// Stand-in for Umeng's UMCrash (U-APM crash SDK; not served by any registry): called members only, installs no handler.
package com.umeng.umcrash;

import android.content.Context;

public final class UMCrash {
    private UMCrash() {}

    public static void init(Context context, String appKey, String channel) {}

    public static void enableANRLog(boolean enable) {}
}

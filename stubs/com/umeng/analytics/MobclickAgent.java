// Stand-in for Umeng's MobclickAgent (analytics SDK; not served by any registry): called members only, records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void onProfileSignIn(String provider, String id) {}

    public static void onProfileSignOff() {}

    public static void userProfile(String key, String value) {}

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {}
}

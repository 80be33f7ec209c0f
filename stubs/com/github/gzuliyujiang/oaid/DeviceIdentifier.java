// Stand-in for the OAID library's DeviceIdentifier (Android_CN_OAID; not served by Maven Central): the identifiers
// the SDK reads, taken from the platform where it has them; register() makes the device's OAID ahead of the first request.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdentifier {
    private DeviceIdentifier() {}

    public static void register(Application application) {
        DeviceID.oaid(application);
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPseudoID() {
        String s = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "");
    }

    public static String getCanvasFingerprint() {
        return "";
    }

    public static String getGUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_guid", Context.MODE_PRIVATE);
        String guid = sp.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}

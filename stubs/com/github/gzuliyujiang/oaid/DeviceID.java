// Stand-in for the OAID library's DeviceID (Android_CN_OAID; not served by Maven Central): a device that supports
// OAID. Its OAID is one random id made on the first request and kept in the app's preferences for this install;
// every request hands that id to the getter.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceID {
    private DeviceID() {}

    public static boolean supportedOAID(Context context) {
        return true;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetComplete(oaid(context));
    }

    static synchronized String oaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_device", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}

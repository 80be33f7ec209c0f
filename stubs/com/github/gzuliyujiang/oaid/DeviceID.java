// Stand-in for the OAID library's DeviceID (Android_CN_OAID; not served by Maven Central): no vendor OAID service here,
// so OAID is reported unsupported and every request ends in onOAIDGetError.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {}

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device"));
    }
}

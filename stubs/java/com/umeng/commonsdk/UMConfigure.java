// Stand-in for the Umeng common SDK's UMConfigure: keeps the app key and channel locally; no Umeng server is contacted.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static boolean logEnabled;
    private static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        if (logEnabled) {
            Log.i("UMConfigure", "init appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType);
        }
    }

    /** Whether init has been called. */
    public static boolean isInit() {
        return appKey != null;
    }
}

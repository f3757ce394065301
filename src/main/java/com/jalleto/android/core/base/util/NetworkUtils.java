/*
 * Reports whether the active network is connected. A missing ConnectivityManager or no active
 * network counts as disconnected.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Reflects the connection state of the active network only, not whether a given server can
        // be reached.
        return info != null && info.isConnected();
    }
}

/*
 * Stores the map layer mode as a string preference under MODE_KEY. isOnlineMode treats a missing
 * entry as online and compares without regard to case.
 */
package com.jalleto.android.frame.phone.base.map.layer;

import android.content.Context;

import com.jalleto.android.core.base.util.SPUtils;

public class MapLayerMode {

    public static final String MODE_KEY = "MAP_LAYER_MODE";
    public static final String MODE_ONLINE = "MAP_MODE_ONLINE";
    public static final String MODE_OFFLINE = "MAP_LAYER_OFFLINE";

    public static boolean isOnlineMode(Context context) {
        if (MODE_ONLINE.equalsIgnoreCase(SPUtils.getPrefString(context, MODE_KEY,
                MODE_ONLINE))) {
            return true;
        }
        return false;
    }

    /**
     * Saves whatever string it is given; nothing checks that it is one of the two mode constants.
     */
    public static void setLayerMode(Context context, String mode) {
        SPUtils.setPrefString(context, MODE_KEY, mode);
    }
}

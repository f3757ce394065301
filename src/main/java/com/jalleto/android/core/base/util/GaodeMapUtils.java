/*
 * Converts a WGS-84 point to GCJ-02 with MarsCoordinatesUtils and opens it as a named marker in
 * the map app whose package is set on the intent. A toast is shown when that app isn't installed.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalleto.android.core.base.coord.latlng.LatLngInfo;

/**
 * 调起高德地图显示标注点（WGS-84转为GCJ-02）
 */
public final class GaodeMapUtils {

    private GaodeMapUtils() {
    }

    public static void openGaodeMapMarker(Context context, String title, LatLngInfo point) {
        LatLngInfo gcj = MarsCoordinatesUtils.gps84ToGcj02(point.getLatitude(), point.getLongitude());
        // lat and lon carry the converted GCJ-02 values, not the input, and the title is
        // URI-encoded.
        String uri = "androidamap://viewMap?sourceApplication=" + context.getPackageName()
                + "&poiname=" + Uri.encode(title) + "&lat=" + gcj.getLatitude() + "&lon=" + gcj.getLongitude() + "&dev=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Because the intent is limited to one package, an ActivityNotFoundException means that
        // app is missing.
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "未安装高德地图");
        }
    }
}

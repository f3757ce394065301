/*
 * Builds a marker URI for an external map app and sends it as a VIEW intent, showing a toast
 * instead of crashing when no app handles it.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalleto.android.core.base.coord.geometry.Point;

/**
 * 调起百度地图显示标注点
 */
public final class BaiduMapUtils {

    private BaiduMapUtils() {
    }

    /**
     * @param point      经纬度点（x为经度，y为纬度）
     * @param isBd09     坐标是否已为百度坐标，否则按WGS-84传入
     */
    public static void openBaiduMapMarker(Context context, Point point, String title, String content, boolean isBd09) {
        // The location parameter takes latitude first, so y goes before x. For example, x=116.4,
        // y=39.9 gives location=39.9,116.4. Title and content are URI-encoded, and coord_type
        // tells the app whether the point still needs converting from WGS-84.
        String uri = "baidumap://map/marker?location=" + point.getY() + "," + point.getX()
                + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content)
                + "&coord_type=" + (isBd09 ? "bd09ll" : "wgs84") + "&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK allows starting from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "未安装百度地图");
        }
    }
}

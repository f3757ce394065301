/*
 * Turns "x,y" text into a point and measures distance between points by delegating to
 * CoordinateUtils.
 */
package com.jalleto.android.frame.phone.order.utils;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils;

/**
 * 工单坐标工具："x,y"文本与点的转换及距离
 */
public class CoordinateUtil {

    /**
     * @param coordinate "x,y"
     * @return 点，文本为空或不是两个数值时为null
     */
    public static Point coordinateToPoint(String coordinate) {
        if (coordinate == null) {
            return null;
        }
        // Splits on a comma with optional spaces around it. Example: " 12.5 , 30 " becomes "12.5"
        // and "30". An empty string gives one part, and "1,2,3" gives three parts; both return
        // null below.
        String[] xy = coordinate.trim().split("\\s*,\\s*");
        if (xy.length != 2) {
            return null;
        }
        try {
            // "a,2" throws NumberFormatException here and returns null instead of a point.
            return new Point(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 两点间距离（地图单位，米）
     */
    public static double getDistance(Point point1, Point point2) {
        // The result is whatever CoordinateUtils.distance returns for the two points.
        return CoordinateUtils.INSTANCE.distance(point1, point2);
    }
}

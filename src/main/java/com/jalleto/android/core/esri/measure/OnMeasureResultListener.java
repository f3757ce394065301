package com.jalleto.android.core.esri.measure;

import com.esri.arcgisruntime.geometry.Point;

/**
 * 量测结果监听
 */
public interface OnMeasureResultListener {

    /**
     * @param isMeasuring 是否正在量测
     * @param isFinished  是否已结束
     */
    void measureStatus(boolean isMeasuring, boolean isFinished);

    /**
     * @param length    各段长度（地图单位）
     * @param area      面积，不足三个点或只量长度时为空数组
     * @param perimeter 周长，同面积
     * @param vertices  各顶点坐标{x, y}
     * @param points    各顶点
     */
    void measureResult(double[] length, double[] area, double[] perimeter, double[][] vertices, Point[] points);
}

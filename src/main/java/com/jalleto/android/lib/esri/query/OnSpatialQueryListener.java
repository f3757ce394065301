/*
 * Each batch already holds every result so far, so a receiver should replace its shown lists
 * rather than append to them. Layer descriptions and features arrive as two separate lists in one
 * call.
 */
package com.jalleto.android.lib.esri.query;

import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult;

import java.util.List;

/**
 * 空间查询监听，按图层分批回调，每批为截至当前的全部结果，isEnd为true时是最后一批
 */
public interface OnSpatialQueryListener {
    void onResultOk(List<QueryLayerResult> layerResults, List<QueryFeatureInfo> features, boolean isEnd);

    void onResultError(Exception e);
}

/*
 * A receiver gathering all results should append each batch, treat the batch with isLast true as
 * the end, and expect onResultError instead when a search fails.
 */
package com.jalleto.android.lib.esri.query;

import com.jalleto.android.lib.esri.query.bean.SearchInfo;

import java.util.List;

/**
 * 关键字搜索监听，分批回调，isLast为true时是最后一批
 */
public interface OnSearchQueryListener {
    void onResultOk(List<SearchInfo> list, boolean isLast);

    void onResultError(Exception e);
}

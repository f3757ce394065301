/*
 * Declares the map query contract: spatial queries by point and radius or by geometry, and keyword
 * search, each reporting through a listener, plus a mode switch and service address settings that
 * steer where those queries go.
 */
package com.jalleto.android.lib.esri;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.lib.esri.query.OnSearchQueryListener;
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener;

import java.util.List;

/**
 * 地图要素查询与关键字搜索
 */
public interface IGMapQuery {

    /**
     * 查询方式：在线（地图服务）或离线（本地空间库）
     */
    enum Type {
        ONLINE, OFFLINE
    }

    /**
     * 查询点周围radius（地图单位）内的要素，按与点的距离由近到远排列
     */
    void spatialQueryList(OnSpatialQueryListener listener, Point center, double radius, String... layers);

    /**
     * 查询与图形相交的要素
     */
    void spatialQueryList(OnSpatialQueryListener listener, Geometry polygon, String... layers);

    /**
     * 关键字搜索，content可为“关键字 @类型”，layers非空时只搜这些类型
     */
    void querySearchList(OnSearchQueryListener listener, String content, List<String> layers);

    /**
     * Returns the mode last set by setQueryType; implementations choose between the map service
     * and the local database from it.
     */
    Type getQueryType();

    void setQueryType(Type type);

    /**
     * 在线查询的服务地址，图层没有配置在线服务时以“地址/图层名”查询
     */
    void setOnlineQueryConfig(String url);

    /**
     * 在线查询时把服务地址中的from替换为to
     */
    void addReplaceConfig(String from, String to);
}

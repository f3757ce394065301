/*
 * Answers spatial queries over named map layers, and keyword searches, each on its own background
 * thread, with results posted through the map helper's handler. A spatial query reads the query
 * mode once, then handles each layer in one of two ways. Offline, it queries a local data model,
 * with fields and title taken from the sqlite dao. Online, it resolves a REST layer address from
 * the configured business relations and online service records, or falls back to the online base
 * address, rewrites the address with the replacement pairs and posts an envelope query. Features
 * from all layers are gathered into shared lists and posted again after each layer.
 */
package com.jalleto.android.lib.esri;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.query.QueryDataModel;
import com.jalleto.android.core.esri.query.QueryResultInfo;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.lib.esri.bean.GMapFieldControl;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;
import com.jalleto.android.lib.esri.bean.GMapQuickLocate;
import com.jalleto.android.lib.esri.query.OnSearchQueryListener;
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo;
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult;
import com.jalleto.android.lib.esri.query.bean.SearchInfo;
import com.jalleto.android.lib.esri.setting.IGMapSetting;
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图查询：离线时查本地空间库（QueryHelper登记的数据源），在线时按图层对应的地图服务查询（ArcGIS REST query）。
 * 查询在后台线程进行，按图层分批在主线程回调
 */
class GMapQueryImpl implements IGMapQuery {

    private final MapHelper mapHelper;
    private final GMapConfigManager configManager;
    private final IGMobileSqliteDao mobileSqliteDao;
    private final IGMapSetting mapSetting;
    /**
     * Defaults to offline; setQueryType maps null back to offline.
     */
    private Type queryType = Type.OFFLINE;
    /**
     * Base address used only when no configured relation yields a service address for a layer.
     */
    private String onlineUrl;
    /**
     * Applied in insertion order as plain substring replacements on each online address, so a
     * later pair sees the output of earlier ones: pairs (x, y) then (y, z) turn x into z. Adding
     * an existing key again changes its value but keeps its position.
     */
    private final Map<String, String> replaceMap = new LinkedHashMap<>();

    GMapQueryImpl(MapHelper mapHelper, GMapConfigManager configManager, IGMobileSqliteDao mobileSqliteDao, IGMapSetting mapSetting) {
        this.mapHelper = mapHelper;
        this.configManager = configManager;
        this.mobileSqliteDao = mobileSqliteDao;
        this.mapSetting = mapSetting;
    }

    /**
     * 沿用另一个查询对象的查询方式、在线地址与地址替换配置
     */
    void replaceConfig(GMapQueryImpl other) {
        if (other == null) {
            return;
        }
        // Pairs from the other object are merged in, overwriting equal keys and keeping this
        // object's other pairs.
        this.queryType = other.queryType;
        this.onlineUrl = other.onlineUrl;
        this.replaceMap.putAll(other.replaceMap);
    }

    @Override
    public Type getQueryType() {
        return queryType;
    }

    @Override
    public void setQueryType(Type type) {
        this.queryType = type == null ? Type.OFFLINE : type;
    }

    @Override
    public void setOnlineQueryConfig(String url) {
        this.onlineUrl = url;
    }

    @Override
    public void addReplaceConfig(String from, String to) {
        // An empty source or a null target is ignored; an empty target is allowed and deletes the
        // source text from addresses.
        if (!TextUtils.isEmpty(from) && to != null) {
            replaceMap.put(from, to);
        }
    }

    @Override
    public void spatialQueryList(OnSpatialQueryListener listener, Point center, double radius, String... layers) {
        runQuery(listener, center, radius, null, layers);
    }

    @Override
    public void spatialQueryList(OnSpatialQueryListener listener, Geometry polygon, String... layers) {
        runQuery(listener, null, 0, polygon, layers);
    }

    private void runQuery(final OnSpatialQueryListener listener, final Point center, final double radius, final Geometry polygon, final String... layers) {
        // The mode is captured before the thread starts, so changing it afterwards does not affect
        // a query that is already running.
        final Type type = queryType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists grow across layers, so each callback carries all layers so far: for
                // layers A and B the listener first gets A's results with isEnd false, then A and
                // B together with isEnd true.
                final List<QueryLayerResult> layerResults = new ArrayList<>();
                final List<QueryFeatureInfo> features = new ArrayList<>();
                try {
                    for (int i = 0; i < layers.length; i++) {
                        String layer = layers[i];
                        if (type == Type.ONLINE) {
                            queryOnline(layer, center, radius, polygon, layerResults, features);
                        } else {
                            queryOffline(layer, center, radius, polygon, layerResults, features);
                        }
                        if (center != null) {
                            // The whole gathered list is sorted again after each layer, so the
                            // nearest features come first across all layers, not within each
                            // layer.
                            sortByDistance(features, center);
                        }
                        // Copies are posted because the background thread keeps appending to the
                        // originals while the handler runs the callback.
                        post(listener, new ArrayList<>(layerResults), new ArrayList<>(features), i == layers.length - 1, null);
                    }
                    // With no layers the loop never posts, so a single empty final callback is
                    // sent here.
                    if (layers.length == 0) {
                        post(listener, layerResults, features, true, null);
                    }
                } catch (Exception e) {
                    // An exception stops the remaining layers; results already posted stay
                    // delivered, and the listener gets an error with no final isEnd callback.
                    post(listener, null, null, true, e);
                }
            }
        }).start();
    }

    private void post(final OnSpatialQueryListener listener, final List<QueryLayerResult> layerResults, final List<QueryFeatureInfo> features,
                      final boolean isEnd, final Exception e) {
        mapHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    listener.onResultError(e);
                } else {
                    listener.onResultOk(layerResults, features, isEnd);
                }
            }
        });
    }

    private static void sortByDistance(List<QueryFeatureInfo> features, final Point center) {
        Collections.sort(features, new Comparator<QueryFeatureInfo>() {
            @Override
            public int compare(QueryFeatureInfo a, QueryFeatureInfo b) {
                return Double.compare(distance(center, a.getGeometry()), distance(center, b.getGeometry()));
            }
        });
    }

    private static double distance(Point center, Geometry geometry) {
        // A missing geometry sorts last; the sort is stable, so equal distances keep their
        // gathering order.
        return geometry == null ? Double.MAX_VALUE : GeometryEngine.distanceBetween(center, geometry);
    }

    /**
     * 离线查询一个图层（空间表名或空间文件名）
     */
    private void queryOffline(String layer, Point center, double radius, Geometry polygon, List<QueryLayerResult> layerResults, List<QueryFeatureInfo> features) {
        QueryDataModel model = null;
        // The first data model whose space name or model name equals the layer is used; an unknown
        // layer adds nothing, but a callback is still posted for its step.
        for (QueryDataModel item : mapHelper.getQueryHelper().getDataModelList()) {
            if (layer.equals(item.getSpaceName()) || layer.equals(item.getModelName())) {
                model = item;
                break;
            }
        }
        if (model == null) {
            return;
        }
        List<QueryResultInfo> results;
        // A circle takes priority; otherwise an envelope-typed geometry or a polygon is queried,
        // and any other shape, or no shape at all, skips the layer.
        if (center != null) {
            results = model.spatialQuery(center, radius);
        } else if (polygon != null && polygon.getGeometryType() == GeometryType.ENVELOPE) {
            results = model.spatialQuery((Envelope) polygon);
        } else if (polygon instanceof Polygon) {
            results = model.spatialQuery((Polygon) polygon);
        } else {
            return;
        }
        // The model name is the key for the field settings, the title field and the alias lookup.
        String relateId = model.getModelName();
        List<QueryFieldInfo> fieldList = new ArrayList<>();
        for (GMapFieldControl control : mobileSqliteDao.queryFieldInfoList(relateId)) {
            fieldList.add(toFieldInfo(control));
        }
        QueryLayerResult layerResult = new QueryLayerResult(layer, getOfflineAlias(relateId, layer), fieldList, mobileSqliteDao);
        GMapFieldControl titleControl = mobileSqliteDao.queryTitleFieldInfo(relateId);
        // When no title field is configured, the title field is left null.
        layerResult.setTitleField(titleControl == null ? null : toFieldInfo(titleControl));
        layerResults.add(layerResult);
        for (QueryResultInfo result : results) {
            QueryFeatureInfo info = new QueryFeatureInfo(result.getFeatid(), layer, result.getGeometry(), result.getAttrMap(), layerResult.getLayerAlias());
            info.setLayerResult(layerResult);
            features.add(info);
        }
    }

    private static QueryFieldInfo toFieldInfo(GMapFieldControl control) {
        return new QueryFieldInfo(control.getColumnName(), control.getColumnType(), control.getDisplayName(), control.getDictType());
    }

    /**
     * 离线图层别名：关联配置的描述，其次图层目录名，否则为图层名
     */
    private String getOfflineAlias(String relateId, String layer) {
        // Among relations with this id, the first with a non-empty description wins, otherwise the
        // first whose map id leads to a named tree node; a relation with neither is passed over.
        for (GMapLayerTableRelation relation : configManager.getAllLayerTableRelationList()) {
            if (relateId.equals(relation.getRelateId())) {
                if (!TextUtils.isEmpty(relation.getDescription())) {
                    return relation.getDescription();
                }
                GMapLayerTree tree = configManager.getLayerTreeByMapId(relation.getMapId(), false);
                if (tree != null && !TextUtils.isEmpty(tree.getTreeNodeName())) {
                    return tree.getTreeNodeName();
                }
            }
        }
        return layer;
    }

    /**
     * 在线查询一个图层（业务ID、业务名称或图层ID）
     */
    private void queryOnline(String layer, Point center, double radius, Geometry polygon, List<QueryLayerResult> layerResults, List<QueryFeatureInfo> features) throws Exception {
        String alias = layer;
        String url = null;
        // Every matching relation may overwrite the alias, even one without a usable address; the
        // loop stops at the first relation that yields an address.
        for (GMapLayerTreeBusinessRel rel : configManager.getAllLayerTreeBusinessRel()) {
            if (layer.equals(rel.getBusinessId()) || layer.equals(rel.getBusinessName()) || layer.equals(rel.getLayerId())) {
                alias = !TextUtils.isEmpty(rel.getBusinessAlias()) ? rel.getBusinessAlias() : alias;
                url = getServiceLayerUrl(rel);
                if (url != null) {
                    break;
                }
            }
        }
        if (url == null) {
            if (TextUtils.isEmpty(onlineUrl)) {
                return;
            }
            // For a base ending in /MapServer and layer 3 this gives /MapServer/3; with no base
            // and no usable relation the layer adds nothing.
            url = onlineUrl + (onlineUrl.endsWith("/") ? "" : "/") + layer;
        }
        for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
            url = url.replace(entry.getKey(), entry.getValue());
        }
        // A circle becomes its bounding square: center (100, 200) with radius 50 gives
        // 50,150,150,250 in the center's spatial reference. Any other geometry becomes its own
        // extent.
        Envelope envelope = center != null ? new Envelope(center.getX() - radius, center.getY() - radius, center.getX() + radius, center.getY() + radius, center.getSpatialReference())
                : GeometryEngine.combineExtents(polygon, polygon);
        List<HttpTextEntity> params = new ArrayList<>();
        params.add(new HttpTextEntity("f", "json"));
        // The server returns every feature, with all fields, whose geometry intersects the
        // envelope; exact filtering against the circle or the geometry happens below.
        params.add(new HttpTextEntity("where", "1=1"));
        params.add(new HttpTextEntity("outFields", "*"));
        params.add(new HttpTextEntity("returnGeometry", "true"));
        params.add(new HttpTextEntity("spatialRel", "esriSpatialRelIntersects"));
        params.add(new HttpTextEntity("geometryType", "esriGeometryEnvelope"));
        params.add(new HttpTextEntity("geometry", envelope.getXMin() + "," + envelope.getYMin() + "," + envelope.getXMax() + "," + envelope.getYMax()));
        JSONObject root = new JSONObject(HttpUtils.post(url + "/query", params));
        if (root.has("error")) {
            // A service error aborts the whole query run, with the alias put in front of the
            // server message.
            throw new RuntimeException(alias + "：" + root.optJSONObject("error").optString("message"));
        }
        List<QueryFieldInfo> fieldList = new ArrayList<>();
        JSONArray fields = root.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            // A field without an alias uses its name as the display name.
            fieldList.add(new QueryFieldInfo(field.optString("name"), field.optString("type"), field.optString("alias", field.optString("name")), null));
        }
        QueryLayerResult layerResult = new QueryLayerResult(layer, alias, fieldList, mobileSqliteDao);
        layerResults.add(layerResult);
        SpatialReference sr = mapHelper.getSpatialReference();
        JSONArray array = root.optJSONArray("features");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject feature = array.getJSONObject(i);
            JSONObject json = feature.optJSONObject("geometry");
            // Geometry JSON is read in the map's spatial reference.
            Geometry geometry = json == null ? null : Geometry.fromJson(json.toString(), sr);
            // For a circle, features without geometry or farther away than the radius are dropped;
            // for a geometry, only features whose geometry misses it are dropped, so features
            // without geometry are kept.
            if (center != null && (geometry == null || GeometryEngine.distanceBetween(center, geometry) > radius)) {
                continue;
            }
            if (center == null && polygon != null && geometry != null && !GeometryEngine.intersects(geometry, polygon)) {
                continue;
            }
            Map<String, Object> attrMap = new LinkedHashMap<>();
            JSONObject attributes = feature.optJSONObject("attributes");
            if (attributes != null) {
                JSONArray names = attributes.names();
                for (int j = 0; names != null && j < names.length(); j++) {
                    String name = names.getString(j);
                    // A JSON null becomes a Java null rather than the JSON null marker.
                    attrMap.put(name, attributes.isNull(name) ? null : attributes.get(name));
                }
            }
            // online callers read attributes by display name as well (QueryFeatureUtils.getFeatureAttrs)
            for (QueryFieldInfo field : fieldList) {
                // A display name that already exists as a column is not overwritten.
                if (attrMap.containsKey(field.getColumnName()) && !attrMap.containsKey(field.getDisplayName())) attrMap.put(field.getDisplayName(), attrMap.get(field.getColumnName()));
            }
            // The feature id comes from the FEATID attribute and is null when that attribute is
            // absent.
            Object featid = attrMap.get("FEATID");
            QueryFeatureInfo info = new QueryFeatureInfo(featid == null ? null : featid.toString(), layer, geometry, attrMap, alias);
            info.setLayerResult(layerResult);
            features.add(info);
        }
    }

    /**
     * 业务关联的在线服务图层地址：服务地址本身以图层号结尾时直接使用，否则拼上业务的图层ID
     */
    private String getServiceLayerUrl(GMapLayerTreeBusinessRel rel) {
        for (GMapLayerTreeRelate relate : configManager.getLayerTreeRelateList(rel.getTreeNodeId())) {
            // Only online relations whose service has a non-empty REST address count, and the
            // first such relation decides the result.
            if (relate.getIsOnline() != 1) {
                continue;
            }
            GMapOnlineService service = configManager.getOnlineServiceInfo(relate.getMapId());
            String restUrl = service == null ? null : service.getRestUrl();
            if (TextUtils.isEmpty(restUrl)) {
                continue;
            }
            String last = restUrl.substring(restUrl.lastIndexOf('/') + 1);
            // An address whose last segment is all digits already names a layer and is used as is,
            // and so is any address when the relation has no layer id; otherwise the layer id is
            // appended, so /MapServer with layer id 5 gives /MapServer/5.
            if (last.matches("\\d+") || TextUtils.isEmpty(rel.getLayerId())) {
                return restUrl;
            }
            return restUrl + (restUrl.endsWith("/") ? "" : "/") + rel.getLayerId();
        }
        return null;
    }

    @Override
    public void querySearchList(final OnSearchQueryListener listener, final String content, final List<String> layers) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String keyword = content == null ? "" : content.trim();
                    String type = null;
                    // The text after the last space-and-at marker is the data type: "school @poi"
                    // passes keyword school and type poi to the quick-locate lookup, and an empty
                    // type after the marker counts as no type.
                    int index = keyword.lastIndexOf(" @");
                    if (index != -1) {
                        type = keyword.substring(index + 2).trim();
                        keyword = keyword.substring(0, index).trim();
                    }
                    final List<SearchInfo> list = new ArrayList<>();
                    SpatialReference sr = mapHelper.getSpatialReference();
                    for (GMapQuickLocate locate : mobileSqliteDao.queryQuickLocateList(keyword, TextUtils.isEmpty(type) ? null : type)) {
                        // A null or empty layer list accepts every data type.
                        if (layers != null && !layers.isEmpty() && !layers.contains(locate.getDataType())) {
                            continue;
                        }
                        list.add(new SearchInfo(locate.getDataType(), locate.getTitle(), locate.getContent(), locate.getGeometry(), sr));
                    }
                    mapHelper.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Search results arrive in one callback, always marked as the end.
                            listener.onResultOk(list, true);
                        }
                    });
                } catch (final Exception e) {
                    mapHelper.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResultError(e);
                        }
                    });
                }
            }
        }).start();
    }
}

/*
 * Runs attribute queries against layers of one map service and returns features whose attributes
 * are keyed by field alias. Coded domain values are replaced by their names, and numbers and dates
 * are turned into strings. A caller picks a layer by tag, and layerMap turns the tag into a layer
 * id. Before any query, getLayersFieldInfo downloads the service's layer description once. It
 * caches each layer's name and each layer's fields, aliases and coded values in static state
 * shared by all instances. Both query methods then query that layer's feature table and apply the
 * same attribute mapping: one blocks the caller, the other reports through OnArcgisResult.
 */
package com.jalleto.android.frame.phone.url;

import android.util.SparseArray;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo;
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArcgisRest {
    /**
     * Service root. A layer's table URL is this plus "/" and the layer id, and the field
     * description comes from this plus "/layers?f=json".
     */
    public static final String arcigsUrl = BaseRequestOld.Companion.getServerConfig("gmap").getUrl("") + "/arcgis/rest/services/DEMO/Query_MS/MapServer";
    /**
     * Maps a tag to layer ids; both query methods read only the first id of each array.
     */
    private static HashMap<String, int[]> layerMap = new HashMap<>();
    /**
     * Maps a layer id to its field descriptions. It is replaced as a whole after a full parse, and
     * is volatile so the unlocked check in getLayersFieldInfo sees the finished map.
     */
    private static volatile SparseArray<List<LayerFieldInfo>> layerFieldSparseArray = null;
    /**
     * Maps a layer id to the layer name the service returns; filled during parsing and used as the
     * layer title on each result.
     */
    private static HashMap<Integer, String> chineessName = new HashMap<>();

    /**
     * put overwrites existing keys, so running this from each constructor leaves the same eight
     * entries.
     */
    private static void initLayerMap() {
        int[] demo = {3};
        layerMap.put("SWAT_HYRANT", demo);
        int[] conValve = {8};
        layerMap.put("WATER_CONVALVE", conValve);
        int[] valve = {9};
        layerMap.put("WATER_REVALVE", valve);
        int[] pipe = {12};
        layerMap.put("WATER_PIPE", pipe);
        int[] meter = {4};
        layerMap.put("WATER_METER", meter);
        int[] station = {13};
        layerMap.put("WATER_PUMPSTATION", station);
        int[] scada = {2};
        layerMap.put("WATER_SCADA", scada);
        int[] wpt = {11};
        layerMap.put("WATER_WPT", wpt);
    }

    public ArcgisRest() {
        initLayerMap();
    }

    /**
     * Fetches the field description over the network on the calling thread. Calling it early means
     * the queries find the cache already filled.
     */
    public void init() {
        getLayersFieldInfo(arcigsUrl);
    }

    /**
     * Double-checked locking. The outer test skips the lock once the cache holds data, and the
     * inner test stops a second thread from downloading again after it waits on the lock. An empty
     * cache counts as missing, so a description with no layers is fetched again on the next call.
     * A network failure or bad JSON throws RuntimeException rather than returning null.
     */
    private SparseArray<List<LayerFieldInfo>> getLayersFieldInfo(String url) {
        if (layerFieldSparseArray == null || layerFieldSparseArray.size() == 0) {
            synchronized (ArcgisRest.class) {
                if (layerFieldSparseArray == null || layerFieldSparseArray.size() == 0) {
                    String json = "";
                    try {
                        json = HttpUtils.get(url + "/layers?f=json");
                    } catch (CoreNetworkException e) {
                        e.printStackTrace();
                        throw new RuntimeException("网络连接失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException("网络连接失败");
                    }
                    if (json != null) {
                        try {
                            JSONObject jsonMap = new JSONObject(json);
                            // Filled in a local map and published only at the end, so no thread
                            // sees a half-parsed cache.
                            SparseArray<List<LayerFieldInfo>> parsed = new SparseArray<List<LayerFieldInfo>>();
                            JSONObject object;
                            JSONArray jsonArray = jsonMap.optJSONArray("layers");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                object = jsonArray.optJSONObject(i);
                                int layerId = object.optInt("id");
                                String cnName = object.optString("name");
                                // The name is stored even for layers that are skipped just below.
                                chineessName.put(layerId, cnName);
                                List<LayerFieldInfo> list = new ArrayList<LayerFieldInfo>();
                                JSONArray array = object.optJSONArray("fields");
                                // A layer without a fields array gets no entry in the cache, so
                                // get(layerId) returns null for it.
                                if (array == null) {
                                    continue;
                                }
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object1 = array.optJSONObject(j);
                                    String fieldName = object1.optString("name");
                                    String fieldAlias = object1.optString("alias");
                                    JSONObject doaminOBjet = object1.optJSONObject("domain");
                                    // Stays empty when the field has no domain or no coded values;
                                    // the query methods then keep the raw value.
                                    List<CodeValue> listCode = new ArrayList<CodeValue>();
                                    if (doaminOBjet != null) {
                                        JSONArray listObject = doaminOBjet.optJSONArray("codedValues");
                                        if (listObject != null && listObject.length() > 0) {
                                            for (int z = 0; z < listObject.length(); z++) {
                                                JSONObject object2 = listObject.getJSONObject(z);
                                                if (object2 != null) {
                                                    // Codes are read as strings, so a numeric code 2
                                                    // becomes "2", ready to compare with string
                                                    // attribute values.
                                                    listCode.add(new CodeValue(object2.optString("code"), object2.optString("name")));
                                                }
                                            }
                                        }
                                    }
                                    list.add(new LayerFieldInfo(fieldName, fieldAlias, listCode));
                                }
                                parsed.put(layerId, list);
                            }
                            layerFieldSparseArray = parsed;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new RuntimeException("错误的JSON格式，JSON解析失败");
                        }
                    } else {
                        throw new RuntimeException("网络连接失败");
                    }
                }
            }
        }
        return layerFieldSparseArray;
    }

    public List<QueryFeatureInfo> query(String tag, String expr) {
        // tag must be a key put by initLayerMap; otherwise layerIds is null and indexing it
        // throws.
        final int[] layerIds = layerMap.get(tag);
        final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(arcigsUrl + "/" + layerIds[0]);
        // May download the layer description first, so this call can block on the network and
        // throw if the download fails.
        SparseArray<List<LayerFieldInfo>> layerIntegerListHashMap = getLayersFieldInfo(arcigsUrl);
        if (layerIntegerListHashMap != null) {
            QueryParameters query = new QueryParameters();
            query.setWhereClause(expr);
            final ListenableFuture<FeatureQueryResult> featureQueryResult = serviceFeatureTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            // 等待查询结束
            while (!featureQueryResult.isDone() && !featureQueryResult.isCancelled()) {

            }
                // Reached only after the spin above sees the future done or cancelled, so this
                // method blocks the calling thread for the whole query.
                List<QueryFeatureInfo> infoList = new ArrayList<>();
                try {
                    FeatureQueryResult tempResult = featureQueryResult.get();
                    Iterator<Feature> iterator = tempResult.iterator();
                    while (iterator.hasNext()) {
                        final Feature feature = iterator.next();
                        final Geometry geometry = feature.getGeometry();
                        Map<String, Object> attributes = feature.getAttributes();
                        Map<String, Object> attr = new HashMap<String, Object>();
                        List<QueryFieldInfo> queryFieldInfoList = new ArrayList<QueryFieldInfo>();
                        // Each attribute is matched against the layer's fields, ignoring case.
                        // Attributes with no matching field are dropped, and matched ones are
                        // keyed by the field's alias.
                        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                            for (LayerFieldInfo layerFieldInfo : layerIntegerListHashMap.get(layerIds[0])) {
                                if (layerFieldInfo.fieldName.equalsIgnoreCase(entry.getKey())) {
                                    String fieldAlias = layerFieldInfo.fieldAlias;
                                    Object value = entry.getValue();
                                    // Only String values are translated: "2" against code "2"
                                    // becomes that code's name. An Integer 2 is not translated and
                                    // becomes "2" in the step below.
                                    if (layerFieldInfo.listCode != null && layerFieldInfo.listCode.size() > 0) {
                                        for (CodeValue codeValue : layerFieldInfo.listCode) {
                                            if (entry.getValue() instanceof String && entry.getValue().toString().equalsIgnoreCase(codeValue.code)) {
                                                value = codeValue.name;
                                            }
                                        }
                                    }
                                    // Values come out as strings where possible. The text "null"
                                    // in any case becomes empty, numbers use String.valueOf, and
                                    // Date or Calendar values are formatted as yyyy-MM-dd. Other
                                    // types pass through unchanged.
                                    if (value instanceof String && value.toString().equalsIgnoreCase("null")) {
                                        value = "";
                                    } else if (entry.getValue() instanceof Double
                                            || entry.getValue() instanceof Float
                                            || entry.getValue() instanceof Integer
                                            || entry.getValue() instanceof Long) {
                                        value = String.valueOf(entry.getValue());
                                    } else if (entry.getValue() instanceof Date) {
                                        value = DateUtils.getStringByFormat((Date) entry.getValue(), "yyyy-MM-dd");
                                    } else if (entry.getValue() instanceof Calendar) {
                                        value = DateUtils.getStringByFormat(((Calendar) entry.getValue()).getTime(), "yyyy-MM-dd");
                                    }
                                    // Adds one field entry per matched attribute, in the attribute
                                    // map's iteration order, so the field list and attr share the
                                    // same aliases.
                                    queryFieldInfoList.add(new QueryFieldInfo(fieldAlias, "", fieldAlias, ""));
                                    attr.put(fieldAlias, value);

                                }
                            }
                        }
                        // Geometry and the alias-keyed attributes go into the info, titled with
                        // the layer name from the description.
                        final QueryFeatureInfo info = new QueryFeatureInfo(null, null, geometry, attr, chineessName.get(layerIds[0]));
                        // Each feature gets its own QueryLayerResult and its own GMobileSqliteDao
                        // on "GMobile.db", with the layer name passed in both name positions.
                        QueryLayerResult queryLayerResult = new QueryLayerResult(chineessName.get(layerIds[0]), chineessName.get(layerIds[0]), queryFieldInfoList,
                                new GMobileSqliteDao(AppData.getContext(), "GMobile.db"));
                        info.setLayerResult(queryLayerResult);
                        infoList.add(info);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    LogUtils.d("" + e.getMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.d("" + e.getMessage());
                }
                return infoList;
            }
        // Reached only when the field cache comes back null.
        throw new RuntimeException("未查询出图层字段信息");
    }

    /**
     * Same mapping as the blocking query, but the feature query runs asynchronously. The field
     * description may still be downloaded on the calling thread first, so the first call can block
     * and throw.
     */
    public void query(String tag, String expr, final OnArcgisResult onArcgisResult) {
        final int[] layerIds = layerMap.get(tag);
        final ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(arcigsUrl + "/" + layerIds[0]);
        final SparseArray<List<LayerFieldInfo>> layerIntegerListHashMap = getLayersFieldInfo(arcigsUrl);
        // When the cache is null, no query starts and the callback is never called.
        if (layerIntegerListHashMap != null) {
            QueryParameters query = new QueryParameters();
            query.setWhereClause(expr);
            final ListenableFuture<FeatureQueryResult> featureQueryResult = serviceFeatureTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            // Runs once the query completes, so get() returns at once.
            featureQueryResult.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    List<QueryFeatureInfo> infoList = new ArrayList<>();
                    try {
                        FeatureQueryResult tempResult = featureQueryResult.get();
                        Iterator<Feature> iterator = tempResult.iterator();
                        while (iterator.hasNext()) {
                            final Feature feature = iterator.next();
                            final Geometry geometry = feature.getGeometry();
                            Map<String, Object> attributes = feature.getAttributes();
                            Map<String, Object> attr = new HashMap<String, Object>();
                            List<QueryFieldInfo> queryFieldInfoList = new ArrayList<QueryFieldInfo>();
                            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                                // Uses the same alias matching, code translation and string
                                // conversion as the blocking query; a change to one copy must be
                                // made in the other to keep both results alike.
                                for (LayerFieldInfo layerFieldInfo : layerIntegerListHashMap.get(layerIds[0])) {
                                    if (layerFieldInfo.fieldName.equalsIgnoreCase(entry.getKey())) {
                                        String fieldAlias = layerFieldInfo.fieldAlias;
                                        Object value = entry.getValue();
                                        if (layerFieldInfo.listCode != null && layerFieldInfo.listCode.size() > 0) {
                                            for (CodeValue codeValue : layerFieldInfo.listCode) {
                                                if (entry.getValue() instanceof String && entry.getValue().toString().equalsIgnoreCase(codeValue.code)) {
                                                    value = codeValue.name;
                                                }
                                            }
                                        }
                                        if (value instanceof String && value.toString().equalsIgnoreCase("null")) {
                                            value = "";
                                        } else if (entry.getValue() instanceof Double
                                                || entry.getValue() instanceof Float
                                                || entry.getValue() instanceof Integer
                                                || entry.getValue() instanceof Long) {
                                            value = String.valueOf(entry.getValue());
                                        } else if (entry.getValue() instanceof Date) {
                                            value = DateUtils.getStringByFormat((Date) entry.getValue(), "yyyy-MM-dd");
                                        } else if (entry.getValue() instanceof Calendar) {
                                            value = DateUtils.getStringByFormat(((Calendar) entry.getValue()).getTime(), "yyyy-MM-dd");
                                        }
                                        queryFieldInfoList.add(new QueryFieldInfo(fieldAlias, "", fieldAlias, ""));
                                        attr.put(fieldAlias, value);

                                    }
                                }
                            }
                            final QueryFeatureInfo info = new QueryFeatureInfo(null, null, geometry, attr, chineessName.get(layerIds[0]));
                            QueryLayerResult queryLayerResult = new QueryLayerResult(chineessName.get(layerIds[0]), chineessName.get(layerIds[0]), queryFieldInfoList,
                                    new GMobileSqliteDao(AppData.getContext(), "GMobile.db"));
                            info.setLayerResult(queryLayerResult);
                            infoList.add(info);
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        LogUtils.d("" + e.getMessage());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtils.d("" + e.getMessage());
                    }
                    onArcgisResult.get(infoList);
                }
            });
        }
    }

    /**
     * Receives the mapped features of one query; the list handed over is never null but can be
     * empty.
     */
    public interface OnArcgisResult {
        void get(List<QueryFeatureInfo> result);
    }

    /**
     * One field of a layer: its name, matched against feature attributes; its alias, used as the
     * output key; and its coded values.
     */
    class LayerFieldInfo {
        String fieldName;
        String fieldAlias;
        List<CodeValue> listCode;

        LayerFieldInfo(String fieldName, String fieldAlias, List<CodeValue> listCode) {
            this.fieldName = fieldName;
            this.fieldAlias = fieldAlias;
            this.listCode = listCode;

        }
    }

    /**
     * One coded domain entry: the stored code and the name shown in its place.
     */
    class CodeValue {
        String code;
        String name;

        CodeValue(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}

/*
 * Loads a tiled map service's description from its URL on a background task and turns the response
 * into a MapInfo. Each URL has a disk cache file holding MapInfo.toJson output, plus an in-memory
 * map keyed by URL. A readable cache file is delivered to the caller first; the network result
 * then only refreshes the file. Without a cached result, the network result or a null on failure
 * is delivered instead. Exceptions other than those caught end the task without a callback,
 * because the error handler is empty.
 */
package com.jalleto.android.core.esri.utils;

import android.text.TextUtils;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.coord.geometry.Envelope;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.Md5Utils;
import com.jalleto.android.core.base.util.ShellUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapInfoUtils {
    private MapInfoUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Keyed by service URL, and filled only from the progress handler when a non-null MapInfo is
     * delivered.
     */
    private static final Map<String, MapInfo> cacheMap = new ConcurrentHashMap<>();

    /**
     * Runs a shell rm -r on the app's whole cache directory, which removes the per-URL files but
     * leaves the in-memory map untouched. A non-zero exit code is logged with the command's error
     * output.
     */
    public static void clearCache() {
        ShellUtils.CommandResult commandResult = ShellUtils.execCmd("rm -r " + AppData.getContext().getCacheDir().getPath(), false);
        if (commandResult.result != 0) {
            LogUtils.e("MapInfoUtils", commandResult.errorMsg);
        }
    }

    public static void clearCacheOnlyMemory() {
        cacheMap.clear();
    }

    /**
     * Returns the live map itself, so changes made by callers affect the cache.
     */
    public static Map<String, MapInfo> getMapInfoMap() {
        return cacheMap;
    }

    public static void queryMapInfoByUrl(final String url, final OnMapInfoCallback callback) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.OnPreExecute() {
            @Override
            public void onPreExecute() {
            }
        }, new ThreadRunUtils.DoInBackground<Void, Object, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                // The cache file path depends only on the URL, so the same URL always reads and
                // overwrites the same file.
                File cacheFile = getCacheFile(url);
                boolean isSuccess = false;
                if (cacheFile.exists()) {
                    String readFile2String = FileUtils.readFile2String(cacheFile, "utf-8");
                    try {
                        // Type 1 marks a result. Setting isSuccess after the cached copy is sent
                        // means the later network result is written to disk but not delivered or
                        // put in the memory map.
                        publishProgress(1, MapInfo.fromJson(readFile2String));
                        isSuccess = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MapInfo mapInfo;
                try {
                    // Returns null rather than throwing when the body is empty or a required
                    // section is missing.
                    mapInfo = getMapInfoByUrl(url);
                } catch (CoreNetworkException | IOException | JSONException e) {
                    e.printStackTrace();
                    // An error is reported only when no cached result was delivered, so the caller
                    // gets at most one callback per query.
                    if (!isSuccess) {
                        publishProgress(2, e);
                    }
                    return null;
                }
                // A null result is not written, so an existing cache file is kept as it was.
                if (mapInfo != null) {
                    FileUtils.writeFileFromString(cacheFile, mapInfo.toJson(), false);
                }
                if (!isSuccess) {
                    // Without a cached result the network result is delivered even when it is
                    // null, and the caller gets a null callback.
                    publishProgress(1, mapInfo);
                }
                return null;
            }
        }, new ThreadRunUtils.OnProgressUpdate<Object>() {
            @Override
            public void onProgressUpdate(Object... values) {
                // Every published value is a (type, payload) pair; anything else is ignored.
                if (values == null || values.length != 2) {
                    return;
                }
                int type = (int) values[0];
                if (type == 1) {
                    MapInfo mapInfo = (MapInfo) values[1];
                    if (mapInfo != null) {
                        // Null results are delivered to the callback but never stored in the
                        // memory map.
                        cacheMap.put(url, mapInfo);
                    }
                    callback.callback(mapInfo);
                } else if (type == 2) {
                    Exception e = (Exception) values[1];
                    // On failure the caller gets null before the error is logged and passed to
                    // MapHelper.layerLoadedError for this URL.
                    callback.callback(null);
                    LogUtils.e("MapInfoUtils", "查询" + url + "配置信息失败");
                    e.printStackTrace();
                    MapHelper.layerLoadedError(url, e);
                }
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
            }
        });
    }

    private static File getCacheFile(String url) {
        File cacheDir = AppData.getContext().getCacheDir();
        // The file name is the Md5Utils.MD5 value of the whole URL, so URLs differing in any
        // character get separate files.
        String fileName = Md5Utils.MD5(url);
        return new File(cacheDir, fileName);
    }

    /**
     * Reads the service response's spatialReference, initialExtent, fullExtent and tileInfo
     * (format, dpi, rows, cols, origin, lods). It returns null for an empty body or when
     * spatialReference, tileInfo or lods is missing; missing extents or origin only give NaN
     * coordinates.
     */
    private static MapInfo getMapInfoByUrl(String url) throws CoreNetworkException, IOException, JSONException {
        String s = HttpUtils.get(url);
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(s);
        JSONObject jsonObjectSpatialReference = jsonObject.optJSONObject("spatialReference");
        if (jsonObjectSpatialReference == null) {
            return null;
        }
        int wkid = jsonObjectSpatialReference.optInt("wkid", -1);
        String wkt = jsonObjectSpatialReference.optString("wkt");
        Envelope initEnvelope = jsonObject2Envelope(jsonObject.optJSONObject("initialExtent"));
        Envelope fullEnvelope = jsonObject2Envelope(jsonObject.optJSONObject("fullExtent"));
        JSONObject jsonObjectTileInfo = jsonObject.optJSONObject("tileInfo");
        if (jsonObjectTileInfo == null) {
            return null;
        }
        String format = jsonObjectTileInfo.optString("format");
        int dpi = jsonObjectTileInfo.optInt("dpi");
        int row = jsonObjectTileInfo.optInt("rows");
        int col = jsonObjectTileInfo.optInt("cols");
        Point origin = jsonObject2Point(jsonObjectTileInfo.optJSONObject("origin"));
        List<TileLevel> tileLevelList = new ArrayList<>();
        JSONArray jsonArrayTileLevel = jsonObjectTileInfo.optJSONArray("lods");
        if (jsonArrayTileLevel == null) {
            return null;
        }
        for (int i = 0; i < jsonArrayTileLevel.length(); i++) {
            JSONObject jsonObjectTileLevel = jsonArrayTileLevel.optJSONObject(i);
            tileLevelList.add(new TileLevel(jsonObjectTileLevel.optInt("level"), jsonObjectTileLevel.optDouble("resolution"), jsonObjectTileLevel.optDouble("scale")));
        }
        return new MapInfo(wkid, wkt, initEnvelope, fullEnvelope, new TileInfo(format, dpi, row, col, origin, tileLevelList));
    }

    /**
     * The service uses xmin/ymin/xmax/ymax keys, unlike the minx-style keys of MapInfo's own JSON.
     */
    private static Envelope jsonObject2Envelope(JSONObject o) {
        if (o == null) {
            o = new JSONObject();
        }
        return new Envelope(o.optDouble("xmin"), o.optDouble("ymin"), o.optDouble("xmax"), o.optDouble("ymax"));
    }

    private static Point jsonObject2Point(JSONObject o) {
        if (o == null) {
            o = new JSONObject();
        }
        return new Point(o.optDouble("x"), o.optDouble("y"));
    }

    /**
     * Receives the loaded MapInfo, or null when nothing could be loaded.
     */
    public interface OnMapInfoCallback {
        void callback(MapInfo mapInfo);
    }
}

/*
 * Holds a tiled map service's description: the spatial reference id and WKT, the initial and full
 * extents, and the tile scheme with its levels of detail. fromJson and toJson store this with this
 * class's own key names (minx, row, col), which differ from the service keys MapInfoUtils reads.
 * The scale helpers scan the tile levels to find the largest and smallest scale.
 */
package com.jalleto.android.core.esri.utils;

import com.jalleto.android.core.base.coord.geometry.Envelope;
import com.jalleto.android.core.base.coord.geometry.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapInfo {
    /**
     * Holds -1 when fromJson finds no wkid key.
     */
    private int wkid;
    private String wkt;
    private Envelope initEnvelope;
    private Envelope fullEnvelope;
    private TileInfo tileInfo;

    public MapInfo(int wkid, String wkt, Envelope initEnvelope, Envelope fullEnvelope, TileInfo tileInfo) {
        this.wkid = wkid;
        this.wkt = wkt;
        this.initEnvelope = initEnvelope;
        this.fullEnvelope = fullEnvelope;
        this.tileInfo = tileInfo;
    }

    public int getWkid() {
        return wkid;
    }

    public void setWkid(int wkid) {
        this.wkid = wkid;
    }

    public String getWkt() {
        return wkt;
    }

    public void setWkt(String wkt) {
        this.wkt = wkt;
    }

    public Envelope getInitEnvelope() {
        return initEnvelope;
    }

    public void setInitEnvelope(Envelope initEnvelope) {
        this.initEnvelope = initEnvelope;
    }

    public Envelope getFullEnvelope() {
        return fullEnvelope;
    }

    public void setFullEnvelope(Envelope fullEnvelope) {
        this.fullEnvelope = fullEnvelope;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    /**
     * Missing keys never throw here: a missing wkid becomes -1 and a missing wkt becomes an empty
     * string. Missing envelope or origin objects give NaN coordinates, and a missing tileInfo
     * gives an empty format, dpi, row and col of 0, and no levels. Only text that is not a JSON
     * object throws JSONException.
     */
    public static MapInfo fromJson(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        int wkid = jsonObject.optInt("wkid", -1);
        String wkt = jsonObject.optString("wkt");
        Envelope initEnvelope = jsonObject2Envelope(jsonObject.optJSONObject("initEnvelope"));
        Envelope fullEnvelope = jsonObject2Envelope(jsonObject.optJSONObject("fullEnvelope"));
        JSONObject jsonObjectTileInfo = jsonObject.optJSONObject("tileInfo");
        if (jsonObjectTileInfo == null) {
            // An empty object stands in for a missing tileInfo so the reads below fall back to
            // their defaults instead of failing on null.
            jsonObjectTileInfo = new JSONObject();
        }
        String format = jsonObjectTileInfo.optString("format");
        int dpi = jsonObjectTileInfo.optInt("dpi");
        int row = jsonObjectTileInfo.optInt("row");
        int col = jsonObjectTileInfo.optInt("col");
        Point origin = jsonObject2Point(jsonObjectTileInfo.optJSONObject("origin"));
        List<TileLevel> tileLevelList = new ArrayList<>();
        JSONArray jsonArrayTileLevel = jsonObjectTileInfo.optJSONArray("lods");
        if (jsonArrayTileLevel == null) {
            jsonArrayTileLevel = new JSONArray();
        }
        for (int i = 0; i < jsonArrayTileLevel.length(); i++) {
            JSONObject jsonObjectTileLevel = jsonArrayTileLevel.optJSONObject(i);
            // Each lods entry becomes one TileLevel in array order; missing level, resolution or
            // scale fall back to 0, NaN and NaN.
            tileLevelList.add(new TileLevel(jsonObjectTileLevel.optInt("level"), jsonObjectTileLevel.optDouble("resolution"), jsonObjectTileLevel.optDouble("scale")));
        }
        return new MapInfo(wkid, wkt, initEnvelope, fullEnvelope, new TileInfo(format, dpi, row, col, origin, tileLevelList));
    }

    /**
     * Reads the minx/miny/maxx/maxy keys that toJson writes, not the xmin-style keys of the
     * service response.
     */
    private static Envelope jsonObject2Envelope(JSONObject o) {
        if (o == null) {
            o = new JSONObject();
        }
        return new Envelope(o.optDouble("minx"), o.optDouble("miny"), o.optDouble("maxx"), o.optDouble("maxy"));
    }

    private static Point jsonObject2Point(JSONObject o) {
        if (o == null) {
            o = new JSONObject();
        }
        return new Point(o.optDouble("x"), o.optDouble("y"));
    }

    /**
     * Writes exactly the keys fromJson reads, so the output can be read back by fromJson. Requires
     * initEnvelope, fullEnvelope, tileInfo and the tile origin to be non-null, since each is
     * dereferenced without a check.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("wkid", wkid);
        jsonObject.put("wkt", wkt);
        JSONObject jsonObjectInitEnvelope = new JSONObject();
        jsonObjectInitEnvelope.put("minx", initEnvelope.getMinx());
        jsonObjectInitEnvelope.put("miny", initEnvelope.getMiny());
        jsonObjectInitEnvelope.put("maxx", initEnvelope.getMaxx());
        jsonObjectInitEnvelope.put("maxy", initEnvelope.getMaxy());
        jsonObject.put("initEnvelope", jsonObjectInitEnvelope);
        JSONObject jsonObjectFullEnvelope = new JSONObject();
        jsonObjectFullEnvelope.put("minx", fullEnvelope.getMinx());
        jsonObjectFullEnvelope.put("miny", fullEnvelope.getMiny());
        jsonObjectFullEnvelope.put("maxx", fullEnvelope.getMaxx());
        jsonObjectFullEnvelope.put("maxy", fullEnvelope.getMaxy());
        jsonObject.put("fullEnvelope", jsonObjectFullEnvelope);
        JSONObject jsonObjectTileInfo = new JSONObject();
        jsonObjectTileInfo.put("format", tileInfo.getFormat());
        jsonObjectTileInfo.put("dpi", tileInfo.getDpi());
        jsonObjectTileInfo.put("row", tileInfo.getRow());
        jsonObjectTileInfo.put("col", tileInfo.getCol());
        JSONObject jsonObjectOrigin = new JSONObject();
        jsonObjectOrigin.put("x", tileInfo.getOrigin().getX());
        jsonObjectOrigin.put("y", tileInfo.getOrigin().getY());
        jsonObjectTileInfo.put("origin", jsonObjectOrigin);
        JSONArray jsonArray = new JSONArray();
        for (TileLevel tileLevel : tileInfo.getLods()) {
            JSONObject jsonObjectTileLevel = new JSONObject();
            jsonObjectTileLevel.put("level", tileLevel.getLevel());
            jsonObjectTileLevel.put("resolution", tileLevel.getResolution());
            jsonObjectTileLevel.put("scale", tileLevel.getScale());
            jsonArray.put(jsonObjectTileLevel);
        }
        jsonObjectTileInfo.put("lods", jsonArray);
        jsonObject.put("tileInfo", jsonObjectTileInfo);
        // The returned text is what MapInfoUtils stores as its per-URL cache file.
        return jsonObject.toString();
    }

    /**
     * A result of 0 means "not set yet", so the first level's scale is taken as is and later ones
     * by max. Scales 5000, 20000, 10000 give 20000, and an empty level list gives 0. A level with
     * scale 0 leaves result at 0, so the next level is taken unchanged.
     */
    double getMaxScale(){
        double result = 0;
        for (TileLevel tileLevel : tileInfo.getLods()) {
            if (result == 0) {
                result = tileLevel.getScale();
                continue;
            }
            result = Math.max(result, tileLevel.getScale());
        }
        return result;
    }

    /**
     * Uses the same 0-as-unset scan with min: scales 5000, 20000, 10000 give 5000, and no levels
     * gives 0.
     */
    double getMinScale(){
        double result = 0;
        for (TileLevel tileLevel : tileInfo.getLods()) {
            if (result == 0) {
                result = tileLevel.getScale();
                continue;
            }
            result = Math.min(result, tileLevel.getScale());
        }
        return result;
    }
}

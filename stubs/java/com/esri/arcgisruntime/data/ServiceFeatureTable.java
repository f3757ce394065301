// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): queries a feature service layer's REST "query" resource.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeatureTable extends FeatureTable {
    public enum QueryFeatureFields {
        IDS_ONLY, MINIMUM, LOAD_ALL
    }

    private final String uri;
    private Credential credential;
    private String definitionExpression = "";

    public ServiceFeatureTable(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public String getDefinitionExpression() {
        return definitionExpression;
    }

    public void setDefinitionExpression(String definitionExpression) {
        this.definitionExpression = definitionExpression;
    }

    @Override
    protected void onLoad() throws Exception {
        // Loading reads only the layer's extent from its description; the SDK's load also takes
        // the fields, geometry type and other layer metadata.
        JSONObject info = getJson(uri + "?f=json", credential);
        JSONObject extent = info.optJSONObject("extent");
        this.extent = extent == null ? null : (Envelope) Geometry.fromJson(extent.toString());
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        // The fields argument is ignored: every query asks for outFields=*, so IDS_ONLY and
        // MINIMUM still return all attributes, unlike the SDK, which limits them.
        return ListenableFuture.submit(() -> query(query));
    }

    private FeatureQueryResult query(QueryParameters query) throws Exception {
        String where = query.getWhereClause() == null || query.getWhereClause().isEmpty() ? "1=1" : query.getWhereClause();
        if (definitionExpression != null && !definitionExpression.isEmpty()) {
            where = "(" + definitionExpression + ") AND (" + where + ")";
        }
        StringBuilder url = new StringBuilder(uri).append("/query?f=json&outFields=*&where=").append(encode(where))
                .append("&returnGeometry=").append(query.isReturnGeometry());
        Geometry geometry = query.getGeometry();
        if (geometry != null) {
            url.append("&geometry=").append(encode(geometry.toJson()))
                    .append("&geometryType=esriGeometry").append(geometryTypeName(geometry))
                    .append("&spatialRel=").append(query.getSpatialRelationship().restName);
            if (geometry.getSpatialReference() != null && geometry.getSpatialReference().getWkid() > 0) {
                url.append("&inSR=").append(geometry.getSpatialReference().getWkid());
            }
        }
        JSONObject result = getJson(url.toString(), credential);
        Map<String, String> fieldTypes = new HashMap<>();
        JSONArray fields = result.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            fieldTypes.put(field.optString("name"), field.optString("type"));
        }
        JSONObject sr = result.optJSONObject("spatialReference");
        List<Feature> features = new ArrayList<>();
        JSONArray array = result.optJSONArray("features");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject feature = array.getJSONObject(i);
            Map<String, Object> attributes = new LinkedHashMap<>();
            JSONObject attrs = feature.optJSONObject("attributes");
            if (attrs != null) {
                for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    attributes.put(key, value(attrs.get(key), fieldTypes.get(key)));
                }
            }
            JSONObject geometryJson = feature.optJSONObject("geometry");
            if (geometryJson != null && sr != null && !geometryJson.has("spatialReference")) {
                geometryJson.put("spatialReference", sr);
            }
            features.add(new Feature(attributes, geometryJson == null ? null : Geometry.fromJson(geometryJson.toString())));
        }
        return new FeatureQueryResult(features);
    }

    /** Typed as the service's field says: dates become calendars, numbers their Java types. */
    private static Object value(Object raw, String type) {
        if (raw == JSONObject.NULL) {
            return null;
        }
        if (!(raw instanceof Number) || type == null) {
            return raw;
        }
        Number number = (Number) raw;
        switch (type) {
            case "esriFieldTypeDate":
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(number.longValue());
                return calendar;
            case "esriFieldTypeSmallInteger":
                return number.shortValue();
            case "esriFieldTypeInteger":
                return number.intValue();
            case "esriFieldTypeOID":
                return number.longValue();
            case "esriFieldTypeSingle":
                return number.floatValue();
            case "esriFieldTypeDouble":
                return number.doubleValue();
            default:
                return raw;
        }
    }

    private static String geometryTypeName(Geometry geometry) {
        switch (geometry.getGeometryType()) {
            case POINT:
                return "Point";
            case MULTIPOINT:
                return "Multipoint";
            case POLYLINE:
                return "Polyline";
            case POLYGON:
                return "Polygon";
            default:
                return "Envelope";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

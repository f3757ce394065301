/*
 * Part of the replacement of the app's back end (see Backend): ArcGIS REST map-service paths
 * (service info, /layers, layer info, layer query) over the layer tables listed in MAP_LAYER
 * (geometry as WKT in column SHAPE, field aliases from column comments), and the burst-pipe analysis
 * that traces the pipe network of those tables.
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.locationtech.jts.geom.*;
import org.locationtech.jts.io.WKTReader;

import java.sql.ResultSet;
import java.util.*;

public class Arcgis {
    static final GeometryFactory GF = new GeometryFactory();

    /** .../MapServer[?f=json], .../MapServer/layers, .../MapServer/{id}, .../MapServer/{id}/query */
    static Object handle(Backend.Req q) {
        // Unlike ArcGIS Server, which answers HTML unless f=json or another format is asked for,
        // every path here answers JSON and the f parameter is never read.
        String[] t = q.tail.replaceFirst("^/", "").split("/");
        ObjectNode o = Backend.M.createObjectNode();
        if (t[0].isEmpty() || t[0].equals("layers")) {
            ArrayNode layers = o.putArray("layers");
            for (JsonNode l : Backend.rows("SELECT * FROM MAP_LAYER ORDER BY ID")) layers.add(t[0].isEmpty() ? Backend.M.createObjectNode().put("id", l.path("id").asInt())
                    .put("name", l.path("name").asText()) : layerInfo((ObjectNode) l));
            if (t[0].isEmpty()) {
                o.put("mapName", "Layers").putObject("spatialReference").put("wkid", 4548);
                Envelope all = new Envelope(); // the extent of every layer's shapes, as a map service reports it
                for (JsonNode l : Backend.rows("SELECT TABLE_NAME FROM MAP_LAYER")) shapes(l.path("tableName").asText(), new WKTReader(GF)).values().forEach(g -> all.expandToInclude(g.getEnvelopeInternal()));
                if (!all.isNull()) o.putObject("fullExtent").put("xmin", all.getMinX()).put("ymin", all.getMinY()).put("xmax", all.getMaxX()).put("ymax", all.getMaxY())
                        .putObject("spatialReference").put("wkid", 4548);
            }
            return o;
        }
        String svc = q.path.replaceAll(".*/([^/]+)/(MapServer|FeatureServer)(/.*)?$", "$1");
        ObjectNode layer = Backend.row("SELECT * FROM MAP_LAYER WHERE ID = NVL((SELECT MAX(LAYER_ID) FROM MAP_SERVICE_LAYER WHERE SERVICE = ? AND LAYER_INDEX = ?), ?)",
                svc, Integer.parseInt(t[0]), Integer.parseInt(t[0]));
        if (layer == null) return error("Invalid layer");
        layer.put("id", Integer.parseInt(t[0]));
        if (t.length == 1) return layerInfo(layer);
        try {
            // Of the query parameters only where, geometry, outFields and returnGeometry are read.
            // Unlike ArcGIS Server, inSR, outSR and spatialRel are ignored: the filter is taken in
            // wkid 4548, it is always tested by intersection, and results stay in 4548 whatever
            // outSR asks.
            String where = q.p("where", "1=1");
            String g = q.p("geometry");
            double[] e = g == null || g.trim().startsWith("{") ? null : Arrays.stream(g.split(",")).mapToDouble(Double::parseDouble).toArray(); // envelope "xmin,ymin,xmax,ymax"
            Geometry filter = g == null ? null : e != null ? GF.toGeometry(new Envelope(e[0], e[2], e[1], e[3])) : esri2jts(Backend.M.readTree(g));
            Set<String> out = new HashSet<>();
            for (String f : q.p("outFields", "*").split(",")) out.add(f.trim().toUpperCase());
            o.put("displayFieldName", "FEATID").put("geometryType", geometryType(layer)).putObject("spatialReference").put("wkid", 4548);
            o.set("fields", layerInfo(layer).get("fields"));
            ArrayNode features = o.putArray("features");
            // There is no maxRecordCount cap, and resultOffset and resultRecordCount are not read.
            // Every matching row is returned and exceededTransferLimit is never set, whereas
            // ArcGIS Server stops at the service's limit and flags the cut.
            for (Object[] f : features(layer, where, Collections.emptyList(), filter, out)) {
                ObjectNode n = features.addObject().set("attributes", (ObjectNode) f[0]);
                if (f[1] != null && !"false".equals(q.p("returnGeometry"))) n.set("geometry", jts2esri((Geometry) f[1]));
            }
            return o;
        } catch (Exception e) {
            return error(e.getMessage());
        }
    }

    /** Rows of a layer's table matching the condition (? params) whose SHAPE meets filter (if any): {attributes, JTS geometry or null}. */
    static List<Object[]> features(ObjectNode layer, String where, List<?> params, Geometry filter, Set<String> out) throws Exception {
        List<Object[]> res = new ArrayList<>();
        WKTReader wkt = new WKTReader(GF);
        try (java.sql.PreparedStatement ps = Backend.db.prepareStatement("SELECT * FROM " + layer.path("tableName").asText() + " WHERE " + where)) {
            for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Geometry g = rs.getString("SHAPE") == null ? null : wkt.read(rs.getString("SHAPE"));
                    if (filter != null && (g == null || !filter.intersects(g))) continue;
                    ObjectNode a = Backend.M.createObjectNode();
                    for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                        String n = rs.getMetaData().getColumnLabel(c);
                        if (n.equals("SHAPE") || !(out.contains("*") || out.contains(n))) continue;
                        Object v = rs.getObject(c);
                        // Every number is sent as a double, so a FEATID of 7 comes out as 7.0,
                        // whereas ArcGIS Server writes integer fields as integers.
                        if (v instanceof Number) a.put(n, ((Number) v).doubleValue()); else a.put(n, v == null ? null : v.toString());
                    }
                    res.add(new Object[]{a, g});
                }
            }
        }
        return res;
    }

    /** GMap4 rest/MsAPI/spaceQuery of one layer (bisLayerId = MAP_LAYER name or table, or layerId = its id): [{featid, title, geometry, attributes}]. */
    static ArrayNode space(String bis, String layerId, String coordinate, String featIds) throws Exception {
        ObjectNode l = Backend.row("SELECT * FROM MAP_LAYER WHERE CAST(ID AS VARCHAR2(20)) = ? OR UPPER(TABLE_NAME) = UPPER(?) OR NAME = ? ORDER BY CASE WHEN CAST(ID AS VARCHAR2(20)) = ? THEN 0 ELSE 1 END",
                layerId, bis, bis, layerId);
        if (l == null) throw new RuntimeException("图层不存在: " + bis);
        List<String> ids = featIds == null || featIds.isEmpty() ? Collections.emptyList() : Arrays.asList(featIds.split(","));
        Geometry filter = coordinate == null || coordinate.isEmpty() ? null : esri2jts(Backend.M.createObjectNode().set("rings", Backend.M.readTree(coordinate)));
        ArrayNode res = Backend.M.createArrayNode();
        for (Object[] f : features(l, ids.isEmpty() ? "1=1" : "FEATID IN (" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")", ids, filter, Collections.singleton("*"))) {
            ObjectNode a = (ObjectNode) f[0], o = res.addObject().put("featid", a.path("FEATID").asText()).put("title", l.path("name").asText() + " " + a.path("FEATID").asText());
            if (f[1] != null) o.set("geometry", jts2esri((Geometry) f[1]).set("spatialReference", Backend.M.createObjectNode().put("wkid", 4548)));
            o.set("attributes", a);
        }
        return res;
    }

    static Object spaceQuery(Backend.Req q) {
        try { return Backend.ok(space(q.p("bisLayerId"), q.p("layerId"), q.p("coordinate"), q.p("featId"))); } catch (Exception e) { throw new RuntimeException(e.getMessage(), e); }
    }

    /** batchSpaceQuery: layers = [{bisLayerId, layerId?, featId?}], shared coordinate; {success, <bisLayerId>: {success, result|message}}. */
    static Object batchSpaceQuery(Backend.Req q) {
        ObjectNode o = Backend.ok(null);
        for (JsonNode l : Routes.tree(q.p("layers", "[]"))) {
            ObjectNode e = o.putObject(l.path("bisLayerId").asText());
            try { e.put("success", true).set("result", space(l.path("bisLayerId").asText(), l.path("layerId").asText(null), q.p("coordinate"), l.path("featId").asText(null))); }
            catch (Exception ex) { e.removeAll().put("success", false).put("message", ex.getMessage()); }
        }
        return o;
    }

    /** GMap4 rest/MsAPI/fullTextSearch: rows of the MAP_LAYER tables whose text columns contain keyword, one category per layer name. */
    static Object fullTextSearch(Backend.Req q) {
        String kw = q.p("keyword", "");
        if (kw.isEmpty()) throw new RuntimeException("关键字不能为空");
        List<String> cats = q.p("category") == null ? null : Arrays.asList(q.p("category").split(","));
        int page = Math.max(1, Integer.parseInt(q.p("page", "1"))), rows = Math.max(1, Integer.parseInt(q.p("rows", "20")));
        ObjectNode res = Backend.M.createObjectNode();
        ArrayNode categories = res.putArray("categories"), all = Backend.M.createArrayNode();
        try {
            for (JsonNode l : Backend.rows("SELECT * FROM MAP_LAYER ORDER BY ID")) {
                Map<String, String> alias = new LinkedHashMap<>();
                layerInfo((ObjectNode) l).path("fields").forEach(f -> alias.put(f.path("name").asText(), f.path("alias").asText()));
                List<String> text = new ArrayList<>();
                Backend.cols(l.path("tableName").asText()).forEach((c, t) -> { if (!c.equals("SHAPE") && (t == java.sql.Types.VARCHAR || t == java.sql.Types.CLOB)) text.add(c); });
                if (text.isEmpty()) continue;
                String where = String.join(" OR ", text.stream().map(c -> c + " LIKE ?").toArray(String[]::new));
                List<Object[]> hits = features((ObjectNode) l, where, Collections.nCopies(text.size(), "%" + kw + "%"), null, Collections.singleton("*"));
                String name = l.path("name").asText();
                if (hits.isEmpty()) continue;
                categories.addObject().put("category", name).put("count", hits.size());
                if (cats != null && !cats.contains(name)) continue;
                for (Object[] f : hits) {
                    ObjectNode a = (ObjectNode) f[0];
                    String featid = a.path("FEATID").asText();
                    Point c = f[1] == null ? null : ((Geometry) f[1]).getInteriorPoint();
                    ObjectNode it = all.addObject().put("id", l.path("tableName").asText() + ":" + featid).put("category", name);
                    ObjectNode s = it.putObject("source").put("layerindex", l.path("id").asInt()).put("x", c == null ? "" : String.valueOf(c.getX())).put("y", c == null ? "" : String.valueOf(c.getY()))
                            .put("tablename", l.path("tableName").asText()).put("serviceid", "").put("title", name + " " + featid);
                    List<String> content = new ArrayList<>();
                    ArrayNode attrs = Backend.M.createArrayNode();
                    a.fields().forEachRemaining(e -> {
                        String v = e.getValue().isNull() ? "" : e.getValue().asText();
                        attrs.addObject().put("isdetail", true).put("fieldname", alias.getOrDefault(e.getKey(), e.getKey())).put("fieldvalue", v);
                        if (text.contains(e.getKey()) && v.contains(kw)) content.add(alias.getOrDefault(e.getKey(), e.getKey()) + "：" + v.replace(kw, "<Strong style=\"color:red\">" + kw + "</Strong>"));
                    });
                    s.put("content", String.join("，", content));
                    s.putObject("keyfieldinfo").put("fieldname", "FEATID").put("fieldtype", "String").put("fieldvalue", featid);
                    s.set("attributes", attrs);
                }
            }
        } catch (Exception e) { throw new RuntimeException(e.getMessage(), e); }
        ArrayNode items = res.put("total", all.size()).putArray("items");
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) items.add(all.get(i));
        return Backend.ok(res);
    }

    static ObjectNode error(String msg) {
        ObjectNode o = Backend.M.createObjectNode();
        o.putObject("error").put("code", 400).put("message", msg);
        return o;
    }

    static String geometryType(ObjectNode layer) {
        switch (layer.path("geometryType").asText("").toUpperCase()) {
            case "POINT": return "esriGeometryPoint";
            case "LINE": case "POLYLINE": return "esriGeometryPolyline";
            default: return "esriGeometryPolygon";
        }
    }

    /** {id, name, geometryType, fields:[{name, alias, type, domain?}]} from the table's columns. */
    static ObjectNode layerInfo(ObjectNode layer) {
        // This layer description holds only id, name, type, geometryType and fields. ArcGIS
        // Server's layer resource also gives extent, drawingInfo, capabilities and more, and
        // clients that read those keys find them absent here.
        ObjectNode o = Backend.M.createObjectNode().put("id", layer.path("id").asInt()).put("name", layer.path("name").asText()).put("type", "Feature Layer")
                .put("geometryType", geometryType(layer));
        ArrayNode fields = o.putArray("fields");
        try (ResultSet rs = Backend.db.getMetaData().getColumns(null, "PUBLIC", layer.path("tableName").asText().toUpperCase(), null)) {
            while (rs.next()) {
                String n = rs.getString("COLUMN_NAME");
                if (n.equals("SHAPE")) continue;
                int type = rs.getInt("DATA_TYPE");
                // Only three field types come out: OID for FEATID, Double for any of the four
                // numeric SQL types, and String for the rest. Date or integer columns are
                // therefore not typed as ArcGIS Server types them.
                ObjectNode f = fields.addObject().put("name", n).put("alias", rs.getString("REMARKS") == null || rs.getString("REMARKS").isEmpty() ? n : rs.getString("REMARKS"))
                        .put("type", n.equals("FEATID") ? "esriFieldTypeOID" : type == java.sql.Types.NUMERIC || type == java.sql.Types.DECIMAL || type == java.sql.Types.DOUBLE
                                || type == java.sql.Types.INTEGER ? "esriFieldTypeDouble" : "esriFieldTypeString");
                ArrayNode coded = Backend.M.createArrayNode();
                for (JsonNode d : Backend.rows("SELECT DICT_CODE, DICT_NAME FROM GMAP_DICT WHERE DICT_TYPE = ?", layer.path("tableName").asText().toUpperCase() + "." + n))
                    coded.addObject().put("code", d.path("dictCode").asText()).put("name", d.path("dictName").asText());
                if (coded.size() > 0) f.putObject("domain").put("type", "codedValue").set("codedValues", coded);
            }
        } catch (java.sql.SQLException e) { throw new RuntimeException(e); }
        return o;
    }

    static ObjectNode jts2esri(Geometry g) {
        ObjectNode o = Backend.M.createObjectNode();
        if (g instanceof Point) return o.put("x", g.getCoordinate().x).put("y", g.getCoordinate().y);
        boolean line = g instanceof LineString || g instanceof MultiLineString;
        ArrayNode parts = o.putArray(line ? "paths" : "rings");
        for (int i = 0; i < g.getNumGeometries(); i++) {
            Geometry p = g.getGeometryN(i);
            List<LineString> ls = new ArrayList<>();
            if (p instanceof Polygon) { ls.add(((Polygon) p).getExteriorRing()); for (int k = 0; k < ((Polygon) p).getNumInteriorRing(); k++) ls.add(((Polygon) p).getInteriorRingN(k)); }
            else if (p instanceof LineString) ls.add((LineString) p);
            // Rings are written in the order JTS holds their coordinates and are not reordered.
            // ArcGIS, by contrast, reads clockwise rings as outer boundaries and counter-clockwise
            // ones as holes.
            for (LineString l : ls) {
                ArrayNode a = parts.addArray();
                for (Coordinate c : l.getCoordinates()) a.addArray().add(c.x).add(c.y);
            }
        }
        return o;
    }

    static Geometry esri2jts(JsonNode g) {
        if (g.has("x")) return GF.createPoint(new Coordinate(g.path("x").asDouble(), g.path("y").asDouble()));
        if (g.has("xmin")) return GF.toGeometry(new Envelope(g.path("xmin").asDouble(), g.path("xmax").asDouble(), g.path("ymin").asDouble(), g.path("ymax").asDouble()));
        List<Geometry> parts = new ArrayList<>();
        boolean rings = g.has("rings");
        // A multipoint ({"points": ...}) has neither rings nor paths, so this loop reads nothing.
        // buildGeometry of the empty list then gives an empty geometry that intersects nothing,
        // although ArcGIS accepts multipoint filters.
        for (JsonNode part : g.path(rings ? "rings" : "paths")) {
            Coordinate[] cs = new Coordinate[part.size()];
            for (int i = 0; i < cs.length; i++) cs[i] = new Coordinate(part.get(i).get(0).asDouble(), part.get(i).get(1).asDouble());
            if (rings && cs.length > 0 && !cs[0].equals2D(cs[cs.length - 1])) { cs = Arrays.copyOf(cs, cs.length + 1); cs[cs.length - 1] = cs[0]; }
            // Each ring becomes its own polygon, whereas ArcGIS treats counter-clockwise rings as
            // holes. For example, a square with a square hole yields two overlapping polygons, and
            // their collection also covers the hole.
            parts.add(rings ? GF.createPolygon(cs) : GF.createLineString(cs));
        }
        return parts.size() == 1 ? parts.get(0) : GF.buildGeometry(parts);
    }

    // ---- offline network data -----------------------------------------------------------------------
    /** The data package of the phone's offline mode (zip): per layer of MAP_LAYER, map/TABLE.sqlite holding the table's rows, SHAPE as a SpatiaLite geometry in column GEOMETRY. */
    static Object offlineData(Backend.Req q) {
        try {
            Class.forName("org.sqlite.JDBC"); // registered by name: the packed jar keeps one driver list only
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                for (JsonNode l : Backend.rows("SELECT TABLE_NAME FROM MAP_LAYER ORDER BY ID")) {
                    String table = l.path("tableName").asText();
                    java.io.File file = java.io.File.createTempFile(table, ".sqlite");
                    file.delete();
                    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
                         java.sql.Statement st = c.createStatement(); ResultSet rs = Backend.db.createStatement().executeQuery("SELECT * FROM " + table)) {
                        java.sql.ResultSetMetaData md = rs.getMetaData();
                        List<String> cols = new ArrayList<>();
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            int type = md.getColumnType(i);
                            cols.add(md.getColumnLabel(i).equals("SHAPE") ? "GEOMETRY BLOB" : md.getColumnLabel(i) + (type == java.sql.Types.NUMERIC || type == java.sql.Types.DECIMAL
                                    || type == java.sql.Types.DOUBLE || type == java.sql.Types.INTEGER ? " REAL" : " TEXT"));
                        }
                        st.execute("CREATE TABLE " + table + " (" + String.join(", ", cols) + ")");
                        c.setAutoCommit(false);
                        java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " VALUES (" + String.join(",", Collections.nCopies(cols.size(), "?")) + ")");
                        while (rs.next()) {
                            for (int i = 1; i <= cols.size(); i++) {
                                Object v = rs.getObject(i);
                                ps.setObject(i, v == null ? null : cols.get(i - 1).startsWith("GEOMETRY ") ? spatialite(new WKTReader(GF).read(rs.getString(i)))
                                        : v instanceof Number ? ((Number) v).doubleValue() : rs.getString(i));
                            }
                            ps.executeUpdate();
                        }
                        c.commit();
                    }
                    zip.putNextEntry(new java.util.zip.ZipEntry("map/" + table + ".sqlite"));
                    zip.write(java.nio.file.Files.readAllBytes(file.toPath()));
                    file.delete();
                }
            }
            return new Backend.Raw(out.toByteArray(), "application/zip");
        } catch (Exception e) { throw new RuntimeException(e.getMessage(), e); }
    }

    /** A geometry as a SpatiaLite blob (little-endian, wkid 4548): start, order, SRID, MBR, 0x7C, class and coordinates, 0xFE. */
    static byte[] spatialite(Geometry g) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(64 + 32 * (g.getNumPoints() + g.getNumGeometries())).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        Envelope e = g.getEnvelopeInternal();
        b.put((byte) 0).put((byte) 1).putInt(4548).putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY()).put((byte) 0x7C);
        spatialiteBody(b, g);
        return Arrays.copyOf(b.put((byte) 0xFE).array(), b.position());
    }

    static void spatialiteBody(java.nio.ByteBuffer b, Geometry g) {
        if (g instanceof Point) { b.putInt(1).putDouble(g.getCoordinate().x).putDouble(g.getCoordinate().y); return; }
        if (g instanceof LineString) { b.putInt(2).putInt(g.getNumPoints()); for (Coordinate c : g.getCoordinates()) b.putDouble(c.x).putDouble(c.y); return; }
        if (g instanceof Polygon) {
            Polygon p = (Polygon) g;
            b.putInt(3).putInt(1 + p.getNumInteriorRing());
            for (int r = -1; r < p.getNumInteriorRing(); r++) {
                Coordinate[] cs = (r < 0 ? p.getExteriorRing() : p.getInteriorRingN(r)).getCoordinates();
                b.putInt(cs.length);
                for (Coordinate c : cs) b.putDouble(c.x).putDouble(c.y);
            }
            return;
        }
        b.putInt(g instanceof MultiPoint ? 4 : g instanceof MultiLineString ? 5 : g instanceof MultiPolygon ? 6 : 7).putInt(g.getNumGeometries());
        for (int i = 0; i < g.getNumGeometries(); i++) { b.put((byte) 0x69); spatialiteBody(b, g.getGeometryN(i)); }
    }

    // ---- reverse geocoding ---------------------------------------------------------------------------
    /** WGS84 lon/lat to the map's grid (CGCS2000 3° Gauss-Krüger, central meridian 117°E, false easting 500 km; wkid 4548). */
    static Coordinate toGrid(double lon, double lat) {
        double a = 6378137, f = 1 / 298.257222101, e2 = f * (2 - f), ep2 = e2 / (1 - e2), phi = Math.toRadians(lat);
        double n = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi)), t = Math.pow(Math.tan(phi), 2), c = ep2 * Math.pow(Math.cos(phi), 2);
        double x = Math.toRadians(lon - 117) * Math.cos(phi), e4 = e2 * e2, e6 = e4 * e2;
        double m = a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi) - 35 * e6 / 3072 * Math.sin(6 * phi));
        return new Coordinate(500000 + n * (x + (1 - t + c) * Math.pow(x, 3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(x, 5) / 120),
                m + n * Math.tan(phi) * (x * x / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(x, 4) / 24 + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(x, 6) / 720));
    }

    /** The road (pipe ADDRESS) nearest the point, as {status, result{formatted_address, addressComponent{road}}}. */
    static ObjectNode regeocode(double lon, double lat) {
        Point at = GF.createPoint(toGrid(lon, lat));
        WKTReader wkt = new WKTReader(GF);
        String road = null; double best = Double.MAX_VALUE;
        for (JsonNode r : Backend.rows("SELECT ADDRESS, SHAPE FROM WATER_PIPE WHERE SHAPE IS NOT NULL AND ADDRESS IS NOT NULL")) {
            try {
                double d = wkt.read(r.path("shape").asText()).distance(at);
                if (d < best) { best = d; road = r.path("address").asText(); }
            } catch (Exception e) { throw new RuntimeException("WATER_PIPE SHAPE: " + e.getMessage()); }
        }
        ObjectNode o = Backend.M.createObjectNode();
        if (road == null) return o.put("status", "404").put("msg", "没有地址");
        ObjectNode res = o.put("status", "0").putObject("result").put("formatted_address", road);
        res.putObject("addressComponent").put("road", road);
        return o;
    }

    /** The point of the road (pipe ADDRESS) that an address names, as {status, location{lon, lat}}: on the road's pipes, nearest their centre. */
    static ObjectNode geocode(String address) {
        WKTReader wkt = new WKTReader(GF);
        String road = null; List<Geometry> lines = new ArrayList<>();
        for (JsonNode r : Backend.rows("SELECT ADDRESS, SHAPE FROM WATER_PIPE WHERE SHAPE IS NOT NULL AND ADDRESS IS NOT NULL")) {
            String a = r.path("address").asText();
            if (a.isEmpty() || !address.contains(a) || road != null && a.length() < road.length()) continue;
            if (!a.equals(road)) { road = a; lines.clear(); }
            try { lines.add(wkt.read(r.path("shape").asText())); } catch (Exception e) { throw new RuntimeException("WATER_PIPE SHAPE: " + e.getMessage()); }
        }
        ObjectNode o = Backend.M.createObjectNode();
        if (road == null) return o.put("status", "404").put("msg", "没有匹配的道路");
        Geometry g = GF.buildGeometry(lines);
        Coordinate at = org.locationtech.jts.operation.distance.DistanceOp.nearestPoints(g, g.getCentroid())[0];
        double lon = 117, lat = 0; // toGrid inverted by iteration (metres per degree as the step)
        for (int i = 0; i < 10; i++) {
            Coordinate c = toGrid(lon, lat);
            lat += (at.y - c.y) / 110946;
            lon += (at.x - c.x) / (111320 * Math.cos(Math.toRadians(lat)));
        }
        o.put("status", "0").put("msg", "ok").putObject("location").put("lon", lon).put("lat", lat).put("keyWord", road);
        return o;
    }

    // ---- burst-pipe analysis -------------------------------------------------------------------------
    static final double TOL = 0.5;

    /**
     * From the pipe nearest the accident point, spreads along connected pipes; a valve at a pipe end
     * stops the spread and must be closed (SourceVavle), unless it is in `broken`, then water passes it.
     * Pipes reached are cut off; meters on them lose water.
     */
    static ObjectNode burst(String xy, String lineLayer, Set<String> broken) {
        String[] p = xy.trim().split("[,\\s]+");
        Point at = GF.createPoint(new Coordinate(Double.parseDouble(p[0]), Double.parseDouble(p[1])));
        WKTReader wkt = new WKTReader(GF);
        Map<String, Geometry> pipes = shapes(lineLayer, wkt), meters = shapes("WATER_METER", wkt);
        Map<String, Geometry> valves = new LinkedHashMap<>();
        Map<String, String> valveTable = new HashMap<>();
        for (String vt : new String[]{"WATER_CONVALVE", "WATER_REVALVE"})
            shapes(vt, wkt).forEach((k, v) -> { valves.put(k, v); valveTable.put(k, vt); });
        String start = null; double best = Double.MAX_VALUE;
        for (Map.Entry<String, Geometry> e : pipes.entrySet()) { double d = e.getValue().distance(at); if (d < best) { best = d; start = e.getKey(); } }
        if (start == null) throw new RuntimeException("附近没有管线");
        Set<String> hit = new LinkedHashSet<>(), close = new LinkedHashSet<>(), passed = new LinkedHashSet<>();
        Deque<String> todo = new ArrayDeque<>(Collections.singleton(start));
        while (!todo.isEmpty()) {
            String id = todo.poll();
            if (!hit.add(id)) continue;
            Geometry pipe = pipes.get(id);
            for (Map.Entry<String, Geometry> v : valves.entrySet()) {
                if (v.getValue().distance(pipe) > TOL) continue;
                if (broken.contains(v.getKey())) passed.add(v.getKey()); else close.add(v.getKey());
            }
            for (Map.Entry<String, Geometry> o : pipes.entrySet()) {
                if (hit.contains(o.getKey()) || o.getValue().distance(pipe) > TOL) continue;
                Geometry joint = o.getValue().intersection(pipe.buffer(TOL));
                boolean blocked = valves.entrySet().stream().anyMatch(v -> !broken.contains(v.getKey()) && v.getValue().distance(joint) <= TOL);
                if (!blocked) todo.add(o.getKey());
            }
        }
        ObjectNode res = Backend.M.createObjectNode();
        ArrayNode src = res.putArray("SourceVavle"), non = res.putArray("NonSourceValve");
        for (String v : valves.keySet()) {
            if (!close.contains(v) && !passed.contains(v)) continue;
            Coordinate c = valves.get(v).getCoordinate();
            ObjectNode row = Backend.row("SELECT * FROM " + valveTable.get(v) + " WHERE FEATID = ?", v);
            (close.contains(v) ? src : non).addObject().put("COORD", c.x + "," + c.y).put("OBJTYPE", valveTable.get(v)).put("VALVEID", row.path("valveid").asText(v))
                    .put("NAME", row.path("name").asText("")).put("FEATID", v).put("SECONDPOINT", c.x + "," + c.y).put("GEOMETRYTYPE", "esriGeometryPoint");
        }
        res.put("ValveTableName", "WATER_CONVALVE,WATER_REVALVE");
        ArrayNode pa = res.putArray("pipes");
        hit.forEach(h -> pa.addObject().put("featId", h));
        List<String> ms = new ArrayList<>();
        meters.forEach((k, g) -> { if (hit.stream().anyMatch(h -> pipes.get(h).distance(g) <= 5 * TOL)) ms.add(k); });
        res.put("meters", String.join(",", ms));
        return res;
    }

    /** An analysis as its last answer left it: the accident point and the valves reported failed so far. */
    record Analysis(String xy, Set<String> failed) { }

    /** Each analysis under the valves its last answer asks to close, the ones a further closure sends back. */
    static final Map<Set<String>, Analysis> analyses = new HashMap<>();

    /** burst, kept under the valves it asks to close, so that the next closure of the same analysis counts its failed valves. */
    static ObjectNode burstKept(String xy, String lineLayer, Set<String> broken) {
        ObjectNode res = burst(xy, lineLayer, broken);
        Set<String> close = new HashSet<>();
        res.path("SourceVavle").forEach(v -> close.add(v.path("FEATID").asText()));
        analyses.put(close, new Analysis(xy, broken));
        return res;
    }

    static Map<String, Geometry> shapes(String table, WKTReader wkt) {
        Map<String, Geometry> m = new LinkedHashMap<>();
        for (JsonNode r : Backend.rows("SELECT FEATID, SHAPE FROM " + table + " WHERE SHAPE IS NOT NULL")) {
            try { m.put(r.path("featid").asText(), wkt.read(r.path("shape").asText())); } catch (Exception e) { throw new RuntimeException(table + " SHAPE: " + e.getMessage()); }
        }
        return m;
    }
}

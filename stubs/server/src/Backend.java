/*
 * Replacement of the app's back end, for running and testing here: serves the paths the app calls
 * (generic SQL builders, login/token/users, uploads, work-order and task flows, leak reports, dicts,
 * messages, burst analysis, QR-code lookups, ArcGIS REST map layers) from an embedded H2 database in
 * Oracle mode. Run: java -jar target/backend.jar --port 18080 --data DIR [--seed seed.sql]
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    static final ObjectMapper M = new ObjectMapper();
    static Connection db;
    static File files;
    static String aesKey = "YOUR_16_BYTE_KEY", pbePassword = "YOUR_PBE_PASSWORD";
    static final Map<String, String> tokens = new HashMap<>(), captchas = new HashMap<>();
    static final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    static long lastTs;

    /** One request: path tail after the matched route, all parameters (query, form, multipart, JSON body). */
    static class Req {
        String path, tail = "", method, auth, body;
        Map<String, List<String>> p = new LinkedHashMap<>();
        List<Object[]> files = new ArrayList<>(); // {name, filename, bytes}
        JsonNode json;
        String p(String k) { List<String> v = p.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        String p(String k, String d) { String v = p(k); return v == null || v.isEmpty() ? d : v; }
        String user() {
            String t = auth != null && !auth.isEmpty() ? auth : p("token");
            String u = t == null ? null : tokens.get(t);
            if (u == null) throw new RuntimeException("权限验证失败，请重新登录");
            return u;
        }
    }

    static class Raw { byte[] bytes; String type; Raw(byte[] b, String t) { bytes = b; type = t; } }

    public static void main(String[] args) throws Exception {
        int port = 18080; String data = "backend-data", seed = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = args[i + 1]; break;
                case "--seed": seed = args[i + 1]; break;
                case "--aes-key": aesKey = args[i + 1]; break;
                case "--pbe-password": pbePassword = args[i + 1]; break;
            }
        }
        File dir = new File(data).getAbsoluteFile();
        files = new File(dir, "files");
        files.mkdirs();
        db = DriverManager.getConnection("jdbc:h2:file:" + new File(dir, "db").getPath() + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH", "sa", "");
        try (InputStream in = Backend.class.getResourceAsStream("/schema.sql")) { script(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
        if (seed != null) script(Files.readString(new File(seed).toPath()));
        Routes.register();
        Flows.register();
        Accounts.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend listening on 127.0.0.1:" + port + ", data " + dir);
    }

    static void script(String sql) throws SQLException {
        try (Statement st = db.createStatement()) {
            for (String s : sql.split(";\\s*(\\r?\\n|$)")) {
                String t = s.replaceAll("(?m)^\\s*--.*$", "").trim();
                if (!t.isEmpty()) st.execute(t);
            }
        }
    }

    static synchronized void handle(HttpExchange ex) {
        Object out;
        try {
            Req r = parse(ex);
            Function<Req, Object> h = null; String best = null;
            for (String k : routes.keySet()) {
                for (int i = r.path.indexOf("/" + k); i >= 0; i = r.path.indexOf("/" + k, i + 1)) {
                    int end = i + k.length() + 1;
                    if ((end == r.path.length() || r.path.charAt(end) == '/') && (best == null || k.length() > best.length())) {
                        best = k; h = routes.get(k); r.tail = r.path.substring(end);
                    }
                }
            }
            if (h == null) { send(ex, 404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8)); return; }
            try {
                db.setAutoCommit(false);
                out = h.apply(r);
                db.commit();
            } catch (Exception e) {
                db.rollback();
                Throwable c = e; while (c.getCause() != null && c.getMessage() == null) c = c.getCause();
                out = fail(c.getMessage() == null ? c.toString() : c.getMessage());
            } finally { db.setAutoCommit(true); }
            if (out instanceof Raw) { send(ex, 200, ((Raw) out).type, ((Raw) out).bytes); return; }
            if (out == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
            send(ex, 200, "application/json;charset=utf-8", M.writeValueAsBytes(out));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        r.path = URLDecoder.decode(r.path, StandardCharsets.UTF_8);
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        else {
            r.body = new String(body, StandardCharsets.UTF_8);
            String t = r.body.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                r.json = M.readTree(t);
                if (r.json.isObject()) r.json.fields().forEachRemaining(e -> r.p.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(e.getValue().isValueNode() ? e.getValue().asText() : e.getValue().toString()));
            } else form(r, r.body);
        }
        return r;
    }

    static void form(Req r, String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            r.p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static void multipart(Req r, byte[] b, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= b.length && b[start] == '-' && b[start + 1] == '-') break;
            int hEnd = indexOf(b, "\r\n\r\n".getBytes(), start);
            int next = indexOf(b, sep, hEnd + 4);
            if (hEnd < 0 || next < 0) break;
            String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) r.files.add(new Object[]{name, filename, data});
            else r.p.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- envelopes -------------------------------------------------------------------------
    static ObjectNode ok(Object result) {
        ObjectNode o = M.createObjectNode();
        o.put("success", true).put("code", "0").put("message", "");
        if (result != null) o.set("result", result instanceof JsonNode ? (JsonNode) result : M.valueToTree(result));
        return o;
    }

    static ObjectNode fail(String msg) {
        return M.createObjectNode().put("success", false).put("code", "1").put("message", msg).put("msg", msg);
    }

    // ---- database ---------------------------------------------------------------------------
    static final String TS = "yyyy-MM-dd HH:mm:ss";

    static String fmt(java.util.Date d) { return d == null ? null : new SimpleDateFormat(TS).format(d); }

    /** A timestamp later than every one handed out before, so MAX(RECORD_TIME) picks one row. */
    static Timestamp now() {
        long t = Math.max(System.currentTimeMillis(), lastTs + 1);
        lastTs = t;
        return new Timestamp(t);
    }

    /** Rows keyed by column label; dates as epoch ms (epoch=true) or "yyyy-MM-dd HH:mm:ss"; camel=true gives camelCase keys. */
    static ArrayNode rows(String sql, List<?> params, boolean epoch, boolean lower, boolean camel) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; params != null && i < params.size(); i++) ps.setObject(i + 1, params.get(i));
            ArrayNode out = M.createArrayNode();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    ObjectNode o = M.createObjectNode();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String k = md.getColumnLabel(c);
                        k = camel ? camel(k) : lower ? k.toLowerCase() : k;
                        if (o.has(k) && !o.get(k).isNull()) continue;
                        Object v = rs.getObject(c);
                        if (v == null) o.putNull(k);
                        else if (v instanceof java.util.Date) { if (epoch) o.put(k, ((java.util.Date) v).getTime()); else o.put(k, fmt((java.util.Date) v)); }
                        else if (v instanceof java.time.temporal.Temporal) { Timestamp t = rs.getTimestamp(c); if (epoch) o.put(k, t.getTime()); else o.put(k, fmt(t)); }
                        else if (v instanceof Number) o.put(k, new BigDecimal(v.toString()).stripTrailingZeros().scale() <= 0 ? M.getNodeFactory().numberNode(((Number) v).longValue()) : M.getNodeFactory().numberNode(new BigDecimal(v.toString())));
                        else if (v instanceof Boolean) o.put(k, (Boolean) v);
                        else if (v instanceof Clob) o.put(k, ((Clob) v).getSubString(1, (int) ((Clob) v).length()));
                        else o.put(k, v.toString());
                    }
                    out.add(o);
                }
            }
            return out;
        } catch (SQLException e) { throw new RuntimeException(e.getMessage(), e); }
    }

    static ArrayNode rows(String sql, Object... params) { return rows(sql, Arrays.asList(params), false, false, true); }

    static ObjectNode row(String sql, Object... params) { ArrayNode a = rows(sql, params); return a.size() == 0 ? null : (ObjectNode) a.get(0); }

    static String str(String sql, Object... params) {
        ObjectNode o = row(sql, params);
        if (o == null || !o.fields().hasNext()) return null;
        JsonNode v = o.fields().next().getValue();
        return v.isNull() ? null : v.asText();
    }

    static int exec(String sql, Object... params) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        } catch (SQLException e) { throw new RuntimeException(e.getMessage(), e); }
    }

    static String camel(String col) {
        StringBuilder b = new StringBuilder(); boolean up = false;
        for (char ch : col.toLowerCase().toCharArray()) { if (ch == '_') up = true; else { b.append(up ? Character.toUpperCase(ch) : ch); up = false; } }
        return b.toString();
    }

    static String snake(String k) { return k.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(); }

    static final Map<String, Map<String, Integer>> colCache = new HashMap<>();

    /** Column name -> JDBC type of a table ("T_X" or "SCHEMA.T_X"). */
    static Map<String, Integer> cols(String table) {
        return colCache.computeIfAbsent(table.toUpperCase(), t -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            String schema = t.contains(".") ? t.substring(0, t.indexOf('.')) : "PUBLIC", name = t.substring(t.indexOf('.') + 1);
            try (ResultSet rs = db.getMetaData().getColumns(null, schema, name, null)) {
                while (rs.next()) m.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
            } catch (SQLException e) { throw new RuntimeException(e); }
            if (m.isEmpty()) throw new RuntimeException("表不存在: " + table);
            return m;
        });
    }

    static Object sqlValue(JsonNode v, Integer type) {
        if (v == null || v.isNull()) return null;
        boolean date = type != null && (type == Types.TIMESTAMP || type == Types.DATE || type == Types.TIMESTAMP_WITH_TIMEZONE);
        if (date && (v.isNumber() || v.asText().matches("\\d{9,}"))) return new Timestamp(v.asLong());
        if (date && v.asText().isEmpty()) return null;
        if (v.isNumber()) return v.decimalValue();
        if (v.isBoolean()) return v.booleanValue();
        if (v.isContainerNode()) return v.toString();
        return v.asText();
    }

    /** insert / update / delete / createOrUpdate of one row from a column->value object. */
    static void bean(String type, String table, JsonNode data, JsonNode ids) {
        Map<String, Integer> cols = cols(table);
        Map<String, Object> vals = new LinkedHashMap<>();
        data.fields().forEachRemaining(e -> { String c = e.getKey().toUpperCase(); if (cols.containsKey(c)) vals.put(c, sqlValue(e.getValue(), cols.get(c))); });
        List<String> id = new ArrayList<>();
        if (ids != null) ids.forEach(i -> id.add(i.asText().toUpperCase()));
        List<Object> idv = new ArrayList<>();
        for (String i : id) idv.add(vals.get(i));
        String where = String.join(" AND ", id.stream().map(i -> "\"" + i + "\" = ?").toArray(String[]::new));
        if (type.equalsIgnoreCase("delete")) { exec("DELETE FROM " + table + " WHERE " + where, idv.toArray()); return; }
        if (!type.equalsIgnoreCase("insert") && !id.isEmpty()) {
            List<String> set = new ArrayList<>(); List<Object> args = new ArrayList<>();
            vals.forEach((k, v) -> { if (!id.contains(k)) { set.add("\"" + k + "\" = ?"); args.add(v); } });
            args.addAll(idv);
            int n = set.isEmpty() ? Integer.parseInt(str("SELECT COUNT(*) FROM " + table + " WHERE " + where, idv.toArray()))
                    : exec("UPDATE " + table + " SET " + String.join(", ", set) + " WHERE " + where, args.toArray());
            if (n > 0 || type.equalsIgnoreCase("update")) return;
        }
        insert(table, vals);
    }

    static void insert(String table, Map<String, Object> vals) {
        exec("INSERT INTO " + table + " (\"" + String.join("\", \"", vals.keySet()) + "\") VALUES (" + String.join(", ", Collections.nCopies(vals.size(), "?")) + ")", vals.values().toArray());
    }

    /** Stores request parameters (camelCase) into the same-named snake-case columns. */
    static Map<String, Object> paramsRow(String table, Req r) {
        Map<String, Integer> cols = cols(table);
        Map<String, Object> vals = new LinkedHashMap<>();
        r.p.forEach((k, v) -> { String c = snake(k); if (cols.containsKey(c) && !v.isEmpty()) vals.put(c, sqlValue(TextNode.valueOf(v.get(0)), cols.get(c))); });
        return vals;
    }

    /** Runs builder objects (the JSON of the app's MobileBuilder); rows of query builders go under their key. */
    static ObjectNode builders(JsonNode arr, boolean lower) {
        ObjectNode out = M.createObjectNode();
        if (arr == null) return out;
        if (arr.isObject()) arr = M.createArrayNode().add(arr);
        for (JsonNode b : arr) {
            String type = b.path("type").asText("");
            List<Object> params = new ArrayList<>();
            b.path("params").forEach(v -> params.add(sqlValue(v, null)));
            if (type.equalsIgnoreCase("query")) out.set(b.path("key").asText("result"), rows(b.path("sql").asText(), params, true, lower, false));
            else if (type.equalsIgnoreCase("execute")) exec(b.path("sql").asText(), params.toArray());
            else bean(type, b.path("tablename").asText(), b.path("data"), b.path("ids"));
        }
        return out;
    }

    // ---- crypto and users -----------------------------------------------------------------------
    static String sha256(String s) { return digest("SHA-256", s); }

    /** The hex digest of a text's UTF-8 bytes by the algorithm (SHA-256 for stored passwords, MD5 where the app sends one). */
    static String digest(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static String aesDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) { throw new RuntimeException("用户名或密码错误"); }
    }

    /** hex(8-byte salt) + hex(PBEWithMD5AndDES cipher text, 1000 iterations). */
    static byte[] pbeDecrypt(String hex, String password) {
        try {
            byte[] all = new byte[hex.length() / 2];
            for (int i = 0; i < all.length; i++) all[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(password.toCharArray())),
                    new PBEParameterSpec(Arrays.copyOf(all, 8), 1000));
            return c.doFinal(all, 8, all.length - 8);
        } catch (Exception e) { throw new RuntimeException("数据解密失败"); }
    }

    /** The user row when the password matches the stored one, else an exception. */
    static ObjectNode checkUser(String username, String password) {
        ObjectNode u = row("SELECT * FROM T_USER WHERE LOGINNAME = ?", username);
        if (u == null || password == null || !sha256(password).equalsIgnoreCase(u.path("password").asText()))
            throw new RuntimeException("用户名或密码错误");
        if ("0".equals(u.path("status").asText())) throw new RuntimeException("账号已停用");
        return u;
    }

    static ObjectNode group(String id) { return id == null ? null : row("SELECT * FROM T_GROUP WHERE ID = ?", id); }

    /** The group and its parent chain as nested {id,name,code,parent}. */
    static ObjectNode groupNode(String id, int depth) {
        ObjectNode g = group(id);
        if (g == null || depth > 8) return null;
        ObjectNode o = M.createObjectNode().put("id", g.path("id").asText()).put("name", g.path("name").asText()).put("code", g.path("code").asText());
        ObjectNode p = groupNode(g.path("parentId").asText(null), depth + 1);
        if (p != null) o.set("parent", p);
        return o;
    }

    /** Old-style user object of mobile/queryUsers and the general one of /user/* paths. */
    static ObjectNode userNode(ObjectNode u) {
        ObjectNode g = group(u.path("groupId").asText(null));
        ObjectNode b = g == null ? null : group(g.path("parentId").asText(null));
        ObjectNode o = M.createObjectNode();
        o.put("LOGINNAME", u.path("loginname").asText()).put("USERNAME", u.path("username").asText())
                .put("username", u.path("loginname").asText()).put("loginName", u.path("loginname").asText())
                .put("account", u.path("loginname").asText()).put("realName", u.path("username").asText())
                .put("fullname", u.path("username").asText()).put("mobile", u.path("mobile").asText())
                .put("groupId", g == null ? "" : g.path("id").asText()).put("groupName", g == null ? "" : g.path("name").asText())
                .put("groupCode", g == null ? "" : g.path("code").asText())
                .put("branchId", b == null ? "" : b.path("id").asText()).put("branchName", b == null ? "" : b.path("name").asText())
                .put("orgCode", g == null ? "" : g.path("code").asText()).put("is_duty", "否");
        // the app's GPS upload writes the login as USERNAME (USERID is a fresh id per fix); the base timer's as USERID
        ObjectNode gps = row("SELECT * FROM (SELECT * FROM T_PATROL_MONITOR WHERE USERNAME = ? OR USERID = ? ORDER BY MONITOR_TIME DESC) WHERE ROWNUM = 1",
                u.path("loginname").asText(), u.path("loginname").asText());
        if (gps != null) {
            o.put("x", gps.path("x").asDouble()).put("y", gps.path("y").asDouble());
            Timestamp t = Timestamp.valueOf(gps.path("monitorTime").asText());
            o.put("monitor_time", t.getTime());
        }
        o.put("number", Integer.parseInt(str("SELECT COUNT(*) FROM WORK_ORDER WHERE ACCEPTER_ID = ? AND NVL(STATE, ' ') <> '完工'", u.path("loginname").asText())));
        return o;
    }

    /** Users whose group (or its parent) is orgid and who hold one of the role codes. */
    static ArrayNode users(String orgid, String roleCodes) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode u : rows("SELECT * FROM T_USER ORDER BY LOGINNAME")) {
            ObjectNode g = group(u.path("groupId").asText(null));
            if (orgid != null && !orgid.isEmpty() && !(orgid.equals(u.path("groupId").asText()) || (g != null && orgid.equals(g.path("parentId").asText()))
                    || (g != null && orgid.equals(g.path("code").asText())))) continue;
            if (roleCodes != null && !roleCodes.isEmpty()) {
                List<String> have = Arrays.asList(u.path("roleCodes").asText("").split("\\s*,\\s*"));
                if (Arrays.stream(roleCodes.split("\\s*,\\s*")).noneMatch(have::contains)) continue;
            }
            out.add(userNode((ObjectNode) u));
        }
        return out;
    }
}

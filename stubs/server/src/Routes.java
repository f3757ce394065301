/*
 * Part of the replacement of the app's back end (see Backend): login and users, the generic SQL
 * builders, files, the old work-order flow (mobile/*), dicts, messages, burst analysis, QR codes and
 * the ArcGIS REST map layers.
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.*;


/**
 * register() fills Backend.routes with handlers keyed by request path through r(), and each
 * handler takes a Backend.Req and returns what Backend.ok or Backend.fail builds, raw file bytes,
 * or null; register() has to run before any of these paths can be looked up. Logins and tokens
 * live in the T_MSLOGINED table and the shared Backend.captchas and Backend.tokens maps, so a
 * captcha key is removed by the login that uses it. Uploads go under Backend.files with random
 * names that store() picks, and file() reads them back by bare name. The work-order routes share
 * one flow: current() takes the newest non-side case type from T_ORDER_CASES, requireCase() and
 * step() refuse any move from another state, and addCase() closes open cases, adds the new one and
 * copies its type to WORK_ORDER unless it is a 10001011 remark.
 */
public class Routes {
    static void r(String path, java.util.function.Function<Backend.Req, Object> h) { Backend.routes.put(path, h); }

    static void register() {
        // ---- login, token, users
        r("mobile/login", q -> {
            ObjectNode u = Backend.checkUser(q.p("username"), q.p("password"));
            String key = q.p("key");
            if (key != null && !key.isEmpty() && !q.p("captcha", "").equalsIgnoreCase(Backend.captchas.remove(key)))
                throw new RuntimeException("验证码错误");
            Backend.exec("DELETE FROM T_MSLOGINED WHERE USERNAME = ?", q.p("username"));
            Backend.exec("INSERT INTO T_MSLOGINED (USERNAME, EQUIPMENT_ID, LOGIN_TIME) VALUES (?, ?, ?)", q.p("username"), q.p("deviceId", ""), Backend.now());
            ObjectNode n = Backend.userNode(u);
            ObjectNode g = Backend.group(u.path("groupId").asText(null));
            return Backend.ok(Backend.M.createObjectNode().put("name", u.path("username").asText())
                    .put("departmentId", g == null ? "" : g.path("id").asText()).put("departmentName", g == null ? "" : g.path("name").asText())
                    .put("branchId", n.path("branchId").asText()).put("branchName", n.path("branchName").asText())
                    .put("orgCode", n.path("orgCode").asText()).put("role", u.path("role").asText("")));
        });
        r("mobile/loginHeart", q -> Backend.str("SELECT COUNT(*) FROM T_MSLOGINED WHERE USERNAME = ? AND EQUIPMENT_ID = ?", q.p("username"), q.p("deviceId", "")).equals("0")
                ? Backend.fail("已在别的设备上登录") : Backend.ok(null));
        r("mobile/logout", q -> {
            Backend.exec("DELETE FROM T_MSLOGINED WHERE USERNAME = ? AND EQUIPMENT_ID = ?", q.p("username"), q.p("deviceId", ""));
            return Backend.ok(null);
        });
        r("captcha", q -> {
            String text = Integer.toString(1000 + new Random().nextInt(9000)), key = UUID.randomUUID().toString();
            Backend.captchas.put(key, text);
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE); g.fillRect(0, 0, 80, 30); g.setColor(Color.BLACK); g.drawString(text, 20, 20); g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { javax.imageio.ImageIO.write(img, "png", out); } catch (Exception e) { throw new RuntimeException(e); }
            return Backend.ok(Backend.M.createObjectNode().put("captcha", Base64.getEncoder().encodeToString(out.toByteArray())).put("key", key));
        });
        r("token", q -> {
            String user = new String(Base64.getMimeDecoder().decode(q.p("username", "")), StandardCharsets.UTF_8);
            String pwd = Backend.aesDecrypt(q.p("password", ""));
            if (!pwd.startsWith("{SAND}")) throw new RuntimeException("用户名或密码错误");
            Backend.checkUser(user, new String(Base64.getMimeDecoder().decode(pwd.substring(6)), StandardCharsets.UTF_8));
            String token = UUID.randomUUID().toString().replace("-", "");
            Backend.tokens.values().removeIf(user::equals);
            Backend.tokens.put(token, user);
            return Backend.ok(TextNode.valueOf(token));
        });
        r("logout", q -> { Backend.tokens.remove(q.auth == null ? "" : q.auth); return Backend.ok(null); });
        r("user/info", q -> {
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", q.user());
            ObjectNode o = Backend.M.createObjectNode().put("id", u.path("loginname").asText()).put("loginName", u.path("loginname").asText())
                    .put("realName", u.path("username").asText()).put("mobile", u.path("mobile").asText()).put("contactPhone", u.path("mobile").asText())
                    .put("status", u.path("status").asInt(1)).put("appKey", "");
            ObjectNode g = Backend.groupNode(u.path("groupId").asText(null), 0);
            ArrayNode orgs = o.putArray("organizations");
            if (g != null) { orgs.add(g); if (g.has("parent")) o.set("parent", g.get("parent")); }
            ArrayNode roles = o.putArray("roles");
            for (String c : u.path("roleCodes").asText("").split("\\s*,\\s*"))
                if (!c.isEmpty()) roles.add(Backend.M.createObjectNode().put("id", c).put("name", c).put("code", c));
            o.putArray("resources");
            return Backend.ok(o);
        });
        r("mobile/queryUsers", q -> Backend.ok(Backend.users(q.p("orgid"), q.p("roleCodes"))));
        r("user/queryUsersByGroupIdOrRole", q -> { q.user(); return Backend.ok(Backend.users(q.p("groupId"), q.p("roleId"))); });
        r("process/common/p/uc/api/user/page/listAll", q -> {
            q.user();
            String name = q.p("fullname", "");
            ArrayNode all = Backend.users(null, null), hit = Backend.M.createArrayNode();
            all.forEach(u -> { if (u.path("fullname").asText().contains(name) || u.path("account").asText().contains(name)) hit.add(u); });
            int page = Integer.parseInt(q.p("pageIndex", "1")), size = Integer.parseInt(q.p("pageSize", "20"));
            ArrayNode pageRows = Backend.M.createArrayNode();
            for (int i = (page - 1) * size; i < Math.min(hit.size(), page * size); i++) pageRows.add(hit.get(i));
            ObjectNode res = Backend.M.createObjectNode();
            res.putObject("page").put("iTotalRecords", hit.size()).set("aaData", pageRows);
            return Backend.ok(res);
        });
        r("monitor/queryPersonDetail", q -> {
            q.user();
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", q.p("userid"));
            if (u == null) throw new RuntimeException("查询用户失败");
            ObjectNode o = Backend.userNode(u);
            o.putArray("groups").addObject().put("id", o.path("groupId").asText()).put("name", o.path("groupName").asText());
            return Backend.ok(o);
        });
        r("user/getConstructionBySubunit", q -> {
            q.user();
            String c = Backend.str("SELECT CONSTRUCTION FROM T_GROUP WHERE CODE = ?", q.p("subunit"));
            return Backend.ok(c == null ? com.fasterxml.jackson.databind.node.NullNode.getInstance() : TextNode.valueOf(c));
        });
        r("user/getGroupByCode", q -> {
            q.user();
            ObjectNode g = Backend.row("SELECT ID, NAME, CODE FROM T_GROUP WHERE CODE = ?", q.p("code"));
            if (g == null) throw new RuntimeException("未查询到施工单位");
            return Backend.ok(g);
        });

        // ---- generic SQL builders (MobileBuilder)
        r("mobile/queryBuild", q -> Backend.ok(Backend.builders(tree(q.p("param")), false)));
        r("mobile/executeBuild", q -> Backend.ok(Backend.builders(tree(q.p("param")), false)));
        r("mobile/operationBuild", q -> Backend.ok(Backend.builders(tree(q.p("param")), false)));
        r("ms/operationBuild", q -> {
            if (q.p("data") == null) throw new RuntimeException("缺少data");
            boolean lower = "postgresql".equalsIgnoreCase(q.p("type", "postgresql"));
            if (q.p("key") != null) {
                String uuid = new String(Backend.pbeDecrypt(q.p("key"), Backend.pbePassword), StandardCharsets.UTF_8);
                return Backend.ok(Backend.builders(tree(new String(Backend.pbeDecrypt(q.p("data"), uuid), StandardCharsets.UTF_8)), lower));
            }
            return Backend.ok(Backend.builders(tree(q.p("data")), lower));
        });
        r("mobile/getCodeId", q -> {
            String prefix = q.p("taskType", "") + new java.text.SimpleDateFormat("yyyyMMdd").format(new Date());
            String[] tc = "XC".equals(q.p("type")) ? new String[]{"T_PATROL_RECORD", "PATROL_ID"} : new String[]{"T_REPAIR", "WORDERID"};
            String max = Backend.str("SELECT MAX(" + tc[1] + ") FROM " + tc[0] + " WHERE " + tc[1] + " LIKE ?", prefix + "%");
            int n = max == null ? 0 : Integer.parseInt(max.substring(prefix.length()).replaceAll("\\D", "0"));
            return Backend.ok(TextNode.valueOf(prefix + String.format("%04d", n + 1)));
        });

        // ---- files
        r("mobile/uploadFile", q -> {
            ObjectNode res = Backend.M.createObjectNode();
            for (Object[] f : q.files) res.put(store((String) f[1], (byte[]) f[2]), (String) f[1]);
            return Backend.ok(res);
        });
        r("upload", q -> file(q.tail.replaceFirst("^/", "")));
        r("ms/uploadFile", q -> {
            q.user();
            JsonNode info = tree(q.p("info", "[]"));
            ArrayNode res = Backend.M.createArrayNode();
            for (int i = 0; i < q.files.size(); i++) {
                JsonNode in = info.path(i);
                String saved = store((String) q.files.get(i)[1], (byte[]) q.files.get(i)[2]);
                String attachId = in.path("attachId").asText(UUID.randomUUID().toString());
                Backend.exec("DELETE FROM T_MULTIMEDIA WHERE ATTACH_ID = ?", attachId);
                Backend.exec("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FOR_ID, FOR_NODE, FOR_TABLE, NAME, PATH, SAVED_NAME, SAVED_PREVIEW_NAME, TIME, TYPE, USER_ID) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                        attachId, in.path("forId").asText(null), in.path("forNode").asText(null), in.path("forTable").asText(null), q.files.get(i)[1], saved, saved, saved,
                        Backend.now(), in.path("type").asText(null), in.path("userId").asText(q.user()));
                res.add(Backend.M.createObjectNode().put("attachId", attachId).put("savedName", saved).put("savedPreviewName", saved)
                        .put("path", saved).put("type", in.path("type").asText(null)).put("time", Backend.fmt(new Date())));
            }
            return Backend.ok(res);
        });
        r("media/upload", q -> {
            String user = q.user();
            if (q.files.isEmpty()) throw new RuntimeException("没有文件");
            Object[] f = q.files.get(0);
            String saved = store((String) f[1], (byte[]) f[2]), attachId = UUID.randomUUID().toString().replace("-", "");
            String name = (String) f[1], ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            Backend.exec("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FOR_ID, FOR_NODE, NAME, PATH, SAVED_NAME, TIME, TYPE, USER_ID, FILE_SIZE, CONFIRM) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                    attachId, q.p("forId"), q.p("forNode"), name, saved, saved, Backend.now(), ext, user, ((byte[]) f[2]).length, q.p("confirm", "0").equals("true") ? 1 : 0);
            return Backend.ok(Backend.M.createObjectNode().put("attachId", attachId));
        });
        r("media/download", q -> {
            q.user();
            String saved = Backend.str("SELECT SAVED_NAME FROM T_MULTIMEDIA WHERE ATTACH_ID = ?", q.p("attachId"));
            return saved == null ? null : file(saved);
        });
        r("multimedia/queryImgByFeatIdAndObjType", q -> {
            q.user();
            ArrayNode res = Backend.M.createArrayNode();
            for (String id : q.p("forIds", "").split(","))
                for (JsonNode m : Backend.rows("SELECT ATTACH_ID, FOR_ID, FOR_NODE, FOR_TABLE, NAME, TIME, TYPE, USER_ID, CUSTOM AS TASK_NAME FROM T_MULTIMEDIA WHERE FOR_ID = ? AND (? IS NULL OR FOR_NODE LIKE ?) ORDER BY TIME",
                        id.trim(), q.p("node"), q.p("node", "") + "%")) res.add(m);
            return Backend.ok(res);
        });

        // ---- old work-order flow (T_REPAIR / WORK_ORDER / T_ORDER_CASES)
        r("mobile/ProcessJump", Routes::processJump);
        r("HFWorkSys/repairextcb/addRepairCB", Routes::addRepairCB);
        r("mobile/ReplaceRepair", q -> {
            String id = q.p("worderid");
            requireCase(id, "10001003", "10001004", "10001005");
            Backend.exec("UPDATE WORK_ORDER SET ACCEPTER_ID = ? WHERE ORDER_NUMBER = ?", q.p("toname"), id);
            addCase(id, "10001013", q.p("toname"), q.p("fromname"), "转单");
            addCase(id, "10001003", q.p("toname"), q.p("fromname"), null);
            return Backend.ok(cases(id));
        });
        r("mobile/HWorkBack", q -> {
            requireCase(q.p("worderid"), "10001001", "10001008", "10001014", "10001005");
            Backend.exec("UPDATE WORK_ORDER SET STATE = '退回热线' WHERE ORDER_NUMBER = ?", q.p("worderid"));
            addCase(q.p("worderid"), "10001007", null, q.p("username"), q.p("comment"));
            return Backend.ok(cases(q.p("worderid")));
        });
        r("mobile/workyqsh", q -> {
            if (Backend.exec("UPDATE T_REPAIRORDER_BESPEAK SET RESULT = ?, RESULTCOMMENT = ?, CHECKER = ? WHERE ID = ? AND WORDERID = ?",
                    q.p("return"), q.p("resultcomment"), q.p("username"), q.p("id"), q.p("worderid")) == 0) throw new RuntimeException("未找到延期申请");
            if ("1".equals(q.p("return"))) {
                Timestamp t = Timestamp.valueOf(Backend.row("SELECT BESPEAKDATE FROM T_REPAIRORDER_BESPEAK WHERE ID = ?", q.p("id")).path("bespeakdate").asText());
                Backend.exec("UPDATE WORK_ORDER SET DELAY_TIME = ?, DEADLINE = ? WHERE ORDER_NUMBER = ?", t, t, q.p("worderid"));
            }
            return Backend.ok(null);
        });
        r("mobile/worksavebz", q -> { addCase(q.p("worderid"), "10001011", null, q.p("username"), q.p("remark")); return Backend.ok(null); });
        r("mobile/updateReplyData", q -> {
            if (Backend.exec("UPDATE T_REPAIR_REPLY SET SERVICE_VALUE = ?, REAL_SERVICE_CATALOG = ?, OCCURRENCE_REASON = ?, COUNTERMEASURE = ?, VERIFY_REASON = ?, VERIFY_PERSON = ?, VERIFY_DATE = ? WHERE REPLY_ID = ? AND WORDERID = ?",
                    q.p("service_value"), q.p("real_service_catalog"), q.p("occurrence_reason"), q.p("countermeasure"), q.p("verify_reason"), q.p("person"), q.p("rdate"), q.p("reply_id"), q.p("worderid")) == 0)
                throw new RuntimeException("未找到处理结果");
            return Backend.ok(null);
        });
        r("mobile/updateWorkAddress", q -> {
            Backend.exec("UPDATE T_REPAIR SET ADDRESS = ?, HAPPENED_ADDRESS = ?, COORDINATE = ?, ORIGINAL_ADDRESS = ?, ORIGINAL_COORDINATE = ?, NEED_MODIFY_ADDRESS = '否' WHERE WORDERID = ?",
                    q.p("address"), q.p("address"), q.p("coordinate"), q.p("originalAddress"), q.p("originalCoordinate"), q.p("worderid"));
            addCase(q.p("worderid"), "10001011", null, q.p("modifyAddressUser"), "修改地址：" + q.p("address"));
            return Backend.ok(null);
        });
        r("mobile/selectReplyData", q -> {
            ObjectNode res = Backend.M.createObjectNode();
            res.set("fwlball", dictTree("backFwlx", null, true)); res.set("fsyyall", dictTree("backFsyy", null, true)); res.set("jjcsall", dictTree("backJjcs", null, true));
            ObjectNode back = Backend.row("SELECT * FROM (SELECT * FROM T_ORDER_REWORK WHERE ORDER_ID = ? ORDER BY REDOTIME DESC) WHERE ROWNUM = 1", q.p("worderid"));
            for (String[] k : new String[][]{{"fwlbvalue", "fwlx"}, {"fsyyvalue", "fsyy"}, {"jjcsvalue", "jjcs"}}) {
                ArrayNode a = res.putArray(k[0]);
                if (back != null && !back.path(k[1]).isNull()) for (String s : back.path(k[1]).asText().split(",")) a.add(s);
            }
            return Backend.ok(res);
        });
        r("mobile/saveReplyData", q -> {
            if (Backend.exec("UPDATE T_ORDER_REWORK SET STATE = '1', VERIFY_REASON = ?, FWLX = ?, FSYY = ?, JJCS = ? WHERE SYSID = (SELECT SYSID FROM (SELECT * FROM T_ORDER_REWORK WHERE ORDER_ID = ? ORDER BY REDOTIME DESC) WHERE ROWNUM = 1)",
                    q.p("verify_reason"), q.p("fwlx1"), q.p("fsyy1"), q.p("jjcs1"), q.p("worderid")) == 0) throw new RuntimeException("工单没有返工记录");
            return Backend.ok(null);
        });
        r("mobile/startGripOrder", q -> {
            String id = q.p("orderNumber");
            requireCase(id, "10001001", "10001008", "10001014");
            Backend.exec("UPDATE WORK_ORDER SET IS_QD = '1', ACCEPTER_ID = NULL WHERE ORDER_NUMBER = ?", id);
            Backend.exec("DELETE FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id);
            Backend.exec("INSERT INTO T_ORDER_PIECE (ORDER_NUMBER, ITEM, BASE_SOURCE, REMARK, CREATE_TIME, CREATOR) VALUES (?,?,?,?,?,?)",
                    id, q.p("item"), q.p("baseSource"), q.p("remark"), Backend.now(), q.p("loginName"));
            return Backend.ok(null);
        });
        r("mobile/startGripList", q -> Backend.ok(Backend.rows(
                "SELECT w.ORDER_NUMBER, w.TASK_ID, w.START_TIME, w.CREATOR_ID, w.DEADLINE, w.DEPARTMENT_ID AS DEPARTMENT_CODE, w.ACCEPTER_ID AS ACCEPTER, w.TYPE, w.STATE, w.TITLE, "
                        + "r.SOURCE, r.EMERLEVEL AS EMER_LEVEL, r.ADDRESS, r.CONTACT_NAME, r.CONTACT_PHONE, p.REMARK FROM WORK_ORDER w JOIN T_ORDER_PIECE p ON p.ORDER_NUMBER = w.ORDER_NUMBER "
                        + "LEFT JOIN T_REPAIR r ON r.WORDERID = w.ORDER_NUMBER WHERE w.IS_QD = '1' AND w.ACCEPTER_ID IS NULL ORDER BY w.START_TIME DESC")));
        r("mobile/gripOrderByUser", q -> {
            String id = q.p("orderNumber");
            if (Backend.exec("UPDATE WORK_ORDER SET ACCEPTER_ID = ? WHERE ORDER_NUMBER = ? AND IS_QD = '1' AND ACCEPTER_ID IS NULL", q.p("loginName"), id) == 0)
                throw new RuntimeException("工单已被抢");
            Backend.exec("UPDATE T_ORDER_PIECE SET ROBBER = ?, ROB_TIME = ? WHERE ORDER_NUMBER = ?", q.p("loginName"), Backend.now(), id);
            addCase(id, "10001003", q.p("loginName"), q.p("loginName"), "抢单");
            return Backend.ok(null);
        });
        r("mobile/countMultipleByDistance", q -> {
            String c = Backend.str("SELECT COORDINATE FROM T_REPAIR WHERE WORDERID = ?", q.p("orderNumber"));
            if (c == null || c.isEmpty()) throw new RuntimeException("工单无坐标");
            String[] xy = c.trim().split("[,\\s]+");
            double d = Math.hypot(Double.parseDouble(xy[0]) - Double.parseDouble(q.p("x")), Double.parseDouble(xy[1]) - Double.parseDouble(q.p("y")));
            double multiple = d <= 500 ? 1 : d <= 2000 ? 1.2 : 1.5;
            Backend.exec("UPDATE T_ORDER_PIECE SET DISTANCE = ?, MULTIPLE = ?, SCORE = CASE WHEN REGEXP_LIKE(BASE_SOURCE, '^ *[0-9]+(\\.[0-9]+)? *$') THEN CAST(BASE_SOURCE AS NUMBER) * ? END WHERE ORDER_NUMBER = ?",
                    d, multiple, multiple, q.p("orderNumber"));
            return Backend.ok(Backend.M.createObjectNode().put("distance", d).put("multiple", multiple));
        });

        // ---- dicts, messages, analysis, QR codes, map services
        r("dict/config/list", q -> { q.user(); return Backend.ok(Backend.rows("SELECT * FROM T_TABLE_CONFIG WHERE TABLE_NAME = ? ORDER BY DISPLAY_ORDER", q.p("tbne"))); });
        r("dict/mapping/listsByTable", q -> {
            q.user();
            ObjectNode res = Backend.M.createObjectNode();
            for (JsonNode t : Backend.rows("SELECT DISTINCT DICT_TYPE_ID FROM T_TABLE_CONFIG WHERE TABLE_NAME = ? AND DICT_TYPE_ID IS NOT NULL", q.p("tbne")))
                res.set(t.path("dictTypeId").asText(), dictTree(t.path("dictTypeId").asText(), null, false));
            return Backend.ok(res);
        });
        r("workPrice/getPriceAndDict", q -> { q.user(); return Backend.ok(dictTree(q.p("dictType", "GW438"), null, false)); });
        r("message/page", q -> {
            String user = q.user();
            String st = q.p("readStatus");
            return Backend.ok(page(q, "SELECT * FROM T_MESSAGE WHERE RECIEVER = ? AND (? IS NULL OR ? = '' OR STATUS = ?) ORDER BY CREATE_AT DESC", user, st, st, st));
        });
        r("message/update", q -> { Backend.exec("UPDATE T_MESSAGE SET STATUS = '1', RECIEVE_AT = ? WHERE ID = ? AND RECIEVER = ?", Backend.now(), q.p("id"), q.user()); return Backend.ok(null); });
        r("message/readAll", q -> { Backend.exec("UPDATE T_MESSAGE SET STATUS = '1', RECIEVE_AT = ? WHERE RECIEVER = ? AND STATUS <> '1'", Backend.now(), q.user()); return Backend.ok(null); });
        r("geocoder", q -> { // in place of the map API the app asks: reverse (postStr) the road of the nearest pipe, forward (ds) the road an address names
            JsonNode p;
            try { p = Backend.M.readTree(q.p("postStr", q.p("ds", "{}"))); } catch (Exception e) { throw new RuntimeException(e.getMessage()); }
            if (p.has("keyWord")) return Arcgis.geocode(p.path("keyWord").asText());
            if (!p.has("lon")) return Backend.M.createObjectNode().put("status", "101").put("msg", "参数错误");
            return Arcgis.regeocode(p.path("lon").asDouble(), p.path("lat").asDouble());
        });
        r("analyse/analyse", q -> Backend.ok(Arcgis.burstKept(q.p("analyXY"), q.p("LineLayerName", "WATER_PIPE"), new HashSet<>())));
        r("analyse/secondAnalyse", q -> {
            String[] ids = q.p("sourceValveFeatids", "").split(";"), pts = q.p("flagPoints", "").split(";");
            int idx = Integer.parseInt(q.p("sourceValveIndex", "0"));
            // the analysis that last asked to close these valves: its failed valves stay failed
            Arcgis.Analysis kept = Arcgis.analyses.get(new HashSet<>(Arrays.asList(ids)));
            Set<String> broken = new HashSet<>(kept == null ? Collections.emptySet() : kept.failed());
            broken.add(ids[Math.min(idx, ids.length - 1)]);
            return Backend.ok(Arcgis.burstKept(kept == null ? pts[Math.min(idx, pts.length - 1)] : kept.xy(), q.p("LineLayerName", "WATER_PIPE"), broken));
        });
        r("HFLife-Server/t-eqp-info/lookQRCodeMessage", q -> {
            ObjectNode e = Backend.row("SELECT * FROM T_EQP_INFO WHERE QR_CODE = ? OR EQP_CODE = ?", q.p("qrCode"), q.p("qrCode"));
            if (e == null) throw new RuntimeException("未查询到设备信息");
            return Backend.ok(e);
        });
        r("HFLife-Server/t-eqp-info/lookQRCodeList", q -> Backend.ok(Backend.rows(
                "SELECT r.* FROM T_EQP_REPAIR r JOIN T_EQP_INFO e ON e.EQP_CODE = r.EQP_CODE WHERE e.QR_CODE = ? OR e.EQP_CODE = ? ORDER BY r.REPAIR_TIME DESC", q.p("qrCode"), q.p("qrCode"))));
        r("rest/MsAPI/fullTextSearch", Arcgis::fullTextSearch);
        r("rest/MsAPI/spaceQuery", Arcgis::spaceQuery);
        r("rest/MsAPI/batchSpaceQuery", Arcgis::batchSpaceQuery);
        r("mapdata", Arcgis::offlineData);
        r("MapServer", Arcgis::handle);
        r("FeatureServer", Arcgis::handle);
    }

    static JsonNode tree(String s) {
        try { return s == null || s.isEmpty() ? Backend.M.createArrayNode() : Backend.M.readTree(s); } catch (Exception e) { throw new RuntimeException("JSON格式错误"); }
    }

    static String store(String name, byte[] data) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String saved = UUID.randomUUID().toString().replace("-", "") + ext;
        try { Files.write(new File(Backend.files, saved).toPath(), data); } catch (Exception e) { throw new RuntimeException(e); }
        return saved;
    }

    static Object file(String saved) {
        File f = new File(Backend.files, new File(saved).getName());
        if (!f.isFile()) return null;
        try {
            String type = Files.probeContentType(f.toPath());
            return new Backend.Raw(Files.readAllBytes(f.toPath()), type == null ? "application/octet-stream" : type);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** {pageIndex,pageSize,total,totalPages,records} over a query, rows in camelCase. */
    static ObjectNode page(Backend.Req q, String sql, Object... params) { return Flows.page(q, Backend.rows(sql, params)); }

    /** Dict entries of a type as a tree of {dictName, dictCode, displayOrder, price, children} (upper: DICT_NAME/DICT_CODE/label too). */
    static ArrayNode dictTree(String type, String parent, boolean upper) {
        ArrayNode out = Backend.M.createArrayNode();
        for (JsonNode d : Backend.rows("SELECT * FROM GMAP_DICT WHERE DICT_TYPE = ? AND NVL(PARENT_ID, '#') = NVL(?, '#') ORDER BY DISPLAY_ORDER, DICT_CODE", type, parent)) {
            ObjectNode o = Backend.M.createObjectNode().put("dictName", d.path("dictName").asText()).put("dictCode", d.path("dictCode").asText())
                    .put("displayOrder", d.path("displayOrder").asText()).put("price", d.path("price").asText(null));
            if (upper) o.put("DICT_NAME", d.path("dictName").asText()).put("DICT_CODE", d.path("dictCode").asText()).put("label", d.path("dictName").asText());
            ArrayNode ch = dictTree(type, d.path("dictCode").asText(), upper);
            if (ch.size() > 0) o.set("children", ch);
            out.add(o);
        }
        return out;
    }

    // ---- old work-order flow ----------------------------------------------------------------------
    /** Case type that stands for the order's current state (side nodes skipped), or null for a new order. */
    static String current(String id) {
        return Backend.str("SELECT CASE_TYPE FROM (SELECT * FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE NOT IN ('10001011','10001007','10001013','10001010','10001012') ORDER BY RECORD_TIME DESC) WHERE ROWNUM = 1", id);
    }

    static void requireCase(String id, String... allowed) {
        String cur = current(id);
        if (cur == null) throw new RuntimeException("工单不存在");
        if (!Arrays.asList(allowed).contains(cur)) throw new RuntimeException("工单当前状态不允许该操作");
    }

    static void addCase(String id, String type, String stakeholder, String by, String desc) {
        Timestamp t = Backend.now();
        Backend.exec("UPDATE T_ORDER_CASES SET END_TIME = ? WHERE ORDER_ID = ? AND END_TIME IS NULL", t, id);
        Backend.exec("INSERT INTO T_ORDER_CASES (CASE_ID, ORDER_ID, RECORD_TIME, CASE_TYPE, STAKEHOLDER_ID, BEGIN_TIME, PROCESSING_ID, DESCRIPTION) VALUES (?,?,?,?,?,?,?,?)",
                UUID.randomUUID().toString().replace("-", ""), id, t, type, stakeholder, t, by, desc);
        if (!"10001011".equals(type)) // the app's lists read 延期/催促/转单/退回 off WORK_ORDER.CASE_TYPE; 跟踪 remarks leave it
            Backend.exec("UPDATE WORK_ORDER SET CASE_TYPE = ? WHERE ORDER_NUMBER = ?", type, id);
    }

    static ObjectNode cases(String id) {
        ObjectNode o = Backend.M.createObjectNode();
        o.set("caseslist", Backend.rows("SELECT * FROM T_ORDER_CASES WHERE ORDER_ID = ? ORDER BY BEGIN_TIME DESC", Arrays.asList(id), true, false, false));
        return o;
    }

    /** Moves a work order to the next node its flow allows: 自建 → 10001001 → 派单/接收 → 10001003 → 接单 → 10001004 → 到场 → 10001005 → 完工 → 10001006 → 审核 → 10001002. */
    static Object processJump(Backend.Req q) {
        String id = q.p("worderid"), type = q.p("type", ""), user = q.p("username");
        String cur = current(id);
        JsonNode builders = tree(q.p("param", q.p("params", "[]")));
        switch (type) {
            case "自建": {
                if (cur != null) throw new RuntimeException("工单已存在");
                JsonNode rep = tree(q.p("repair", "{}"));
                createOrder(id, rep.isObject() ? (ObjectNode) rep : Backend.M.createObjectNode(), q.p("fromname", user), q.p("subunit"), builders);
                if (q.p("toname") != null && !q.p("toname").isEmpty()) dispatch(id, q.p("fromname", user), q.p("toname"), q.p("photos"));
                break;
            }
            case "派单":
                if (!Arrays.asList("10001001", "10001008", "10001014").contains(cur)) throw new RuntimeException("工单当前状态不允许派单");
                dispatch(id, q.p("fromname", user), q.p("toname", user), q.p("photos"));
                break;
            case "接收": step(cur, "10001001", id, "10001014", user, user, "接收", "STATE", "已接收"); break;
            case "接单": step(cur, "10001003", id, "10001004", user, user, "接单", "ACCEPT_TIME", null); break;
            case "到场": step(cur, "10001004", id, "10001005", user, user, q.p("orderItem", "到场"), "ARRIVE_TIME", null); break;
            case "完工":
                Backend.builders(builders, false);
                step(cur, "10001005", id, "10001006", Backend.str("SELECT CREATOR_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id), user, "完工", "END_TIME", null);
                Backend.exec("UPDATE WORK_ORDER SET STATE = '待审核' WHERE ORDER_NUMBER = ?", id);
                break;
            case "审核": {
                boolean pass = "1".equals(q.p("isverify"));
                String handler = Backend.str("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id);
                step(cur, "10001006", id, pass ? "10001002" : "10001005", pass ? null : handler, user, q.p("verify_reason", pass ? "审核通过" : "审核不通过"), "STATE", pass ? "完工" : "处理中");
                break;
            }
            case "退单":
                if (!Arrays.asList("10001001", "10001003", "10001004", "10001005", "10001014").contains(cur)) throw new RuntimeException("工单当前状态不允许退单");
                Backend.exec("UPDATE WORK_ORDER SET ACCEPTER_ID = NULL, STATE = '退单' WHERE ORDER_NUMBER = ?", id);
                addCase(id, "10001008", q.p("toname"), user, q.p("reback"));
                break;
            case "预约时间": {
                if (!Arrays.asList("10001003", "10001004", "10001005").contains(cur)) throw new RuntimeException("工单当前状态不允许延期");
                Timestamp t = Backend.now();
                Backend.exec("INSERT INTO T_REPAIRORDER_BESPEAK (ID, WORDERID, CREATE_TIME, BESPEAKDATE, APPLYCOMMENT, APPLICANT) VALUES (?,?,?,?,?,?)",
                        UUID.randomUUID().toString().replace("-", ""), id, t, new Timestamp(Long.parseLong(q.p("time"))), q.p("applycomment"), user);
                addCase(id, "10001010", user, user, q.p("applycomment"));
                break;
            }
            default: throw new RuntimeException("未知操作: " + type);
        }
        return Backend.ok(cases(id));
    }

    /** New order: T_REPAIR row from the order's lower-case column object, WORK_ORDER row, first case 10001001. */
    static void createOrder(String id, ObjectNode rep, String from, String subunit, JsonNode builders) {
        ObjectNode data = rep.deepCopy();
        data.put("worderid", id);
        Backend.bean("createOrUpdate", "T_REPAIR", data, Backend.M.createArrayNode().add("WORDERID"));
        Backend.exec("UPDATE T_REPAIR SET REFLECT_SOURCE = NVL(REFLECT_SOURCE, SOURCE) WHERE WORDERID = ?", id);
        ObjectNode r = Backend.row("SELECT * FROM T_REPAIR WHERE WORDERID = ?", id);
        Timestamp t = Backend.now();
        Backend.exec("INSERT INTO WORK_ORDER (ORDER_ID, TASK_ID, ORDER_NUMBER, CREATE_TIME, CREATOR_ID, START_TIME, DEADLINE, DEPARTMENT_ID, STATE, TYPE, TITLE, SENDMAN_ID, IS_QD) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,NULL)",
                UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""), id, t, from, t,
                r.path("commitmentDeadline").isNull() ? null : Timestamp.valueOf(r.path("commitmentDeadline").asText()), subunit == null ? r.path("subunit").asText(null) : subunit,
                "待派", data.path("type").asText("10006003"), r.path("title").asText(null), from);
        Backend.builders(builders, false);
        addCase(id, "10001001", from, from, "新建工单");
    }

    /** addRepairCB: a repair order from a leak record; bizDataset fields are T_REPAIR columns. */
    static Object addRepairCB(Backend.Req q) {
        JsonNode j = q.json == null ? Backend.M.createObjectNode() : q.json;
        String id = "JL" + new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(Backend.now());
        ObjectNode rep = Backend.M.createObjectNode().put("title", j.path("title").asText(null)).put("address", j.path("address").asText(null))
                .put("coordinate", j.path("gisExtent").asText(null)).put("emerlevel", j.path("urgencyLevel").asText(null)).put("remark", j.path("content").asText(null))
                .put("person", j.path("creator").asText(null)).put("subunit", j.path("nextOrganization").asText(null)).put("worderid_rel", j.path("rel_id").asText(null))
                .put("source", "检漏").put("type", "10006004");
        for (JsonNode set : j.path("bizDataset")) for (JsonNode f : set.path("fields")) rep.set(f.path("name").asText().toLowerCase(), f.path("value"));
        if (rep.path("title").asText("").isEmpty()) throw new RuntimeException("工单标题不能为空");
        createOrder(id, rep, j.path("creator").asText(null), j.path("nextOrganization").asText(null), null);
        return Backend.ok(Backend.M.createObjectNode().put("id", id));
    }

    static void dispatch(String id, String from, String to, String photos) {
        Timestamp t = Backend.now();
        Backend.exec("UPDATE WORK_ORDER SET ACCEPTER_ID = ?, SEND_TIME = ?, SENDMAN_ID = ?, STATE = '已派单' WHERE ORDER_NUMBER = ?", to, t, from, id);
        Backend.exec("UPDATE T_REPAIR SET ASSIGNER = ?, PHOTOS = NVL(?, PHOTOS) WHERE WORDERID = ?", to, photos, id);
        addCase(id, "10001003", to, from, "派单");
    }

    static void step(String cur, String need, String id, String next, String stakeholder, String user, String desc, String col, String val) {
        if (!need.equals(cur)) throw new RuntimeException("工单当前状态不允许该操作");
        if (col.equals("STATE")) Backend.exec("UPDATE WORK_ORDER SET STATE = ? WHERE ORDER_NUMBER = ?", val, id);
        else Backend.exec("UPDATE WORK_ORDER SET " + col + " = ? WHERE ORDER_NUMBER = ?", Backend.now(), id);
        addCase(id, next, stakeholder == null ? user : stakeholder, user, desc);
    }
}

/*
 * Part of the replacement of the app's back end (see Backend): the task flows of the frServe server
 * (process/*, workCompleted/*, workBack/*, repairCenter/*, leakage/*). Flow nodes come from FLOW_NODE;
 * a task moves only to a node listed in its node's NEXT_KEYS (or back to a node it has passed).
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Timestamp;
import java.util.*;

public class Flows {
    static final String LIST = "SELECT * FROM FLOW_INSTANCE WHERE (? IS NULL OR PROCESS_KEY = ?) ORDER BY CREATE_TIME DESC";

    static void register() {
        Routes.r("process/common/p/process/runtime/processStartInfo", q -> {
            q.user();
            ObjectNode first = Backend.row("SELECT * FROM (SELECT * FROM FLOW_NODE WHERE PROCESS_KEY = ? ORDER BY SEQ) WHERE ROWNUM = 1", q.p("processKey"));
            if (first == null) throw new RuntimeException("流程不存在");
            ObjectNode d = Backend.M.createObjectNode().put("modeId", 1).put("processVersion", 1);
            d.set("task", Backend.M.createObjectNode().put("taskDefinitionKey", first.path("nodeKey").asText()).put("name", first.path("name").asText())
                    .put("attach", "1").set("table", tables(first)));
            ((ObjectNode) d.get("task")).putArray("detailTable");
            d.set("nodes", nextNodes(first));
            d.putArray("buttonInfos");
            return Backend.ok(Backend.M.createObjectNode().set("data", d));
        });
        Routes.r("process/common/save", q -> Backend.ok(Backend.M.createObjectNode().put("bizKey", save(q, q.user()))));
        Routes.r("process/common/startAndComplete", q -> {
            String user = q.user(), bizKey = save(q, user);
            if (Backend.row("SELECT ID FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", bizKey) != null) throw new RuntimeException("流程已启动");
            String pk = q.p("processKey"), key = q.p("taskDefinitionKey");
            ObjectNode node = node(pk, key);
            String inst = uuid();
            ObjectNode data = merged(bizKey, null);
            Timestamp t = Backend.now();
            Backend.exec("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?,?,?,?,?,?,'running',?)",
                    inst, bizKey, pk, data.path("title").asText(data.path("orderId").asText(bizKey)), user, t, data.toString());
            JsonNode fp = Routes.tree(q.p("flowParam", "{}"));
            Backend.exec("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, ASSIGNEE, CANDIDATES, START_TIME, END_TIME, STATUS, OPINION, ISBELL) VALUES (?,?,?,?,?,?,?,?,'done',?,0)",
                    uuid(), inst, key, node.path("name").asText(), user, user, t, t, fp.path("opinion").asText(""));
            move(inst, node, fp);
            return Backend.ok(Backend.M.createObjectNode().put("processInstanceId", inst).put("bizKey", bizKey));
        });
        Routes.r("process/common/complete", q -> {
            String user = q.user();
            ObjectNode task = todo(q.p("taskId"), user);
            save(q, user);
            JsonNode fp = Routes.tree(q.p("flowParam", "{}"));
            Backend.exec("UPDATE FLOW_TASK SET STATUS = 'done', ASSIGNEE = ?, END_TIME = ?, OPINION = ? WHERE ID = ?", user, Backend.now(), fp.path("opinion").asText(""), task.path("id").asText());
            move(task.path("instanceId").asText(), node(task), fp);
            return Backend.ok(null);
        });
        Routes.r("process/common/p/api/v2/getNextNode", q -> {
            ObjectNode task = Backend.row("SELECT * FROM FLOW_TASK WHERE ID = ?", q.tail.replaceFirst("^/", ""));
            if (task == null) throw new RuntimeException("未查询到下步节点信息");
            return Backend.ok(Backend.M.createObjectNode().set("data", nextNodes(node(task))));
        });
        Routes.r("process/common/p/a1bpmn/api/runtime/task/v1/getBackNode", q -> {
            ObjectNode task = Backend.row("SELECT * FROM FLOW_TASK WHERE ID = ?", q.tail.replaceFirst("^/", ""));
            if (task == null) throw new RuntimeException("未查询到回退节点信息");
            ArrayNode a = Backend.M.createArrayNode();
            for (JsonNode n : Backend.rows("SELECT NODE_KEY, MAX(NAME) AS NAME, MIN(START_TIME) AS T FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'done' AND NODE_KEY <> ? GROUP BY NODE_KEY ORDER BY T",
                    task.path("instanceId").asText(), task.path("nodeKey").asText()))
                a.addObject().put("taskId", n.path("nodeKey").asText()).put("taskName", n.path("name").asText()).put("nodeType", "userTask").put("exclusive", true);
            return Backend.ok(Backend.M.createObjectNode().set("data", a));
        });
        Routes.r("process/common/p/a1bpmn/api/runtime/task/v1/getBackNodeUser", q -> {
            String[] ids = q.tail.replaceFirst("^/", "").split("/");
            ObjectNode task = Backend.row("SELECT * FROM FLOW_TASK WHERE ID = ?", ids[0]);
            if (task == null || ids.length < 2) throw new RuntimeException("未查询到回退用户信息");
            ArrayNode a = Backend.M.createArrayNode();
            for (JsonNode u : Backend.rows("SELECT DISTINCT t.ASSIGNEE, u.USERNAME FROM FLOW_TASK t LEFT JOIN T_USER u ON u.LOGINNAME = t.ASSIGNEE WHERE t.INSTANCE_ID = ? AND t.NODE_KEY = ? AND t.STATUS = 'done'",
                    task.path("instanceId").asText(), ids[1]))
                a.addObject().put("assignee", u.path("assignee").asText()).put("assigneeName", u.path("username").asText());
            return Backend.ok(Backend.M.createObjectNode().set("data", a));
        });
        Routes.r("process/common/p/task/runtime/back/complete", q -> {
            String user = q.user();
            ObjectNode task = todo(q.p("taskId"), user);
            String back = q.p("chooseNode");
            if (Backend.row("SELECT ID FROM FLOW_TASK WHERE INSTANCE_ID = ? AND NODE_KEY = ? AND STATUS = 'done'", task.path("instanceId").asText(), back) == null)
                throw new RuntimeException("只能退回到已办理的节点");
            Backend.exec("UPDATE FLOW_TASK SET STATUS = 'back', ASSIGNEE = ?, END_TIME = ?, OPINION = ? WHERE ID = ?", user, Backend.now(), q.p("opinion", ""), task.path("id").asText());
            List<String> users = new ArrayList<>();
            if (q.json != null) q.json.path("chooseNodeUsers").forEach(u -> users.add(u.asText()));
            newTask(task.path("instanceId").asText(), node(inst(task).path("processKey").asText(), back), String.join(",", users));
            return Backend.ok(null);
        });
        Routes.r("process/common/p/task/runtime/discard", q -> {
            String user = q.user();
            ObjectNode i = Backend.row("SELECT * FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", q.p("businessKey"));
            if (i == null || !"running".equals(i.path("status").asText())) throw new RuntimeException("流程不在办理中");
            Backend.exec("UPDATE FLOW_TASK SET STATUS = 'discard', ASSIGNEE = ?, END_TIME = ?, OPINION = ? WHERE INSTANCE_ID = ? AND STATUS = 'todo'", user, Backend.now(), q.p("option", ""), i.path("id").asText());
            Backend.exec("UPDATE FLOW_INSTANCE SET STATUS = 'invalid' WHERE ID = ?", i.path("id").asText());
            return Backend.ok(null);
        });
        Routes.r("process/common/p/api/v2/historyTask", q -> {
            q.user();
            ObjectNode i = q.p("processInstanceId") != null ? Backend.row("SELECT * FROM FLOW_INSTANCE WHERE ID = ?", q.p("processInstanceId"))
                    : Backend.row("SELECT * FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", q.p("bizKey"));
            if (i == null) throw new RuntimeException("流程不存在");
            ObjectNode d = Backend.M.createObjectNode().put("processInstanceId", i.path("id").asText());
            ArrayNode h = d.putArray("historic");
            for (JsonNode t : Backend.rows("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? ORDER BY START_TIME", i.path("id").asText())) {
                ObjectNode n = node((ObjectNode) t);
                h.addObject().put("id", t.path("id").asText()).put("name", t.path("name").asText()).put("assignee", t.path("assignee").asText(t.path("candidates").asText("")))
                        .put("startTime", t.path("startTime").asText()).put("endTime", t.path("endTime").asText(null)).put("attach", "1").set("table", tables(n));
            }
            return Backend.ok(Backend.M.createObjectNode().set("data", d));
        });
        Routes.r("process/common/getNodeOpinionList", q -> {
            q.user();
            ArrayNode a = Backend.M.createArrayNode();
            // the list opens with the flow's start (its creator), which the app pairs with no node: opinion i + 1 is that of history node i
            ObjectNode i = Backend.row("SELECT i.*, u.USERNAME AS REAL_NAME, u.MOBILE FROM FLOW_INSTANCE i LEFT JOIN T_USER u ON u.LOGINNAME = i.CREATOR WHERE i.ID = ?", q.p("processInstanceId"));
            if (i != null) a.addObject().put("taskId", i.path("id").asText()).put("taskName", "发起流程").put("userId", i.path("creator").asText()).put("userName", i.path("realName").asText(""))
                    .put("executorPhone", i.path("mobile").asText("")).put("status", "start").put("statusVal", "发起").put("opinion", "")
                    .put("createTime", i.path("createTime").asText()).put("endTime", i.path("createTime").asText()).put("identityLinks", i.path("creator").asText());
            for (JsonNode t : Backend.rows("SELECT t.*, u.USERNAME AS REAL_NAME, u.MOBILE FROM FLOW_TASK t LEFT JOIN T_USER u ON u.LOGINNAME = t.ASSIGNEE WHERE t.INSTANCE_ID = ? ORDER BY t.START_TIME", q.p("processInstanceId"))) {
                String st = t.path("status").asText();
                // an open task's user is its handler, the first one it was given to (the others are candidates)
                a.addObject().put("taskId", t.path("id").asText()).put("taskName", t.path("name").asText()).put("userId", t.path("assignee").asText(t.path("candidates").asText("").replaceAll(",.*", "")))
                        .put("userName", t.path("realName").asText("")).put("executorPhone", t.path("mobile").asText("")).put("status", st)
                        .put("statusVal", st.equals("todo") ? "待办理" : st.equals("back") ? "退回" : st.equals("discard") ? "作废" : "同意")
                        .put("opinion", t.path("opinion").asText("")).put("createTime", t.path("startTime").asText()).put("endTime", t.path("endTime").asText(null))
                        .put("identityLinks", t.path("candidates").asText(""));
            }
            return Backend.ok(a);
        });
        Routes.r("process/common/detail", q -> {
            q.user();
            String tb = q.p("tbne");
            if (q.p("id") != null) return Backend.ok(merged(q.p("id"), tb));
            ObjectNode i = Backend.row("SELECT * FROM FLOW_INSTANCE WHERE ID = ?", q.p("processInstanceId"));
            if (i == null) throw new RuntimeException("流程不存在");
            // the table's data as it stood after the task: the creation form and what the tasks up to this one saved
            ObjectNode d = Backend.M.createObjectNode();
            for (JsonNode r : Backend.rows("SELECT DATA FROM FLOW_DATA WHERE BIZ_KEY = ? AND TABLE_NAME = ? AND (TASK_ID = '-' OR TASK_ID IN (SELECT ID FROM FLOW_TASK WHERE INSTANCE_ID = ? "
                    + "AND START_TIME <= (SELECT START_TIME FROM FLOW_TASK WHERE ID = ?))) ORDER BY CREATE_TIME", i.path("bizKey").asText(), tb, i.path("id").asText(), q.p("taskId")))
                d.setAll((ObjectNode) Routes.tree(r.path("data").asText()));
            // a table that its own page saves (repairCenter/saveRepairCenter, the repair plan) is keyed by the order's number
            String orderId = Routes.tree(i.path("data").asText("{}")).path("orderId").asText("");
            if (!orderId.isEmpty() && !orderId.equals(i.path("bizKey").asText())) d.setAll(merged(orderId, tb));
            return Backend.ok(d);
        });
        Routes.r("process/task/daiPaiList", q -> {
            String user = q.user();
            ArrayNode recs = Backend.M.createArrayNode();
            for (JsonNode d : Backend.rows("SELECT * FROM FLOW_DATA WHERE TASK_ID = '-' AND CREATOR = ? AND (? IS NULL OR PROCESS_KEY = ?) AND BIZ_KEY NOT IN (SELECT BIZ_KEY FROM FLOW_INSTANCE) ORDER BY CREATE_TIME DESC",
                    user, q.p("processKey"), q.p("processKey"))) {
                ObjectNode r = merged(d.path("bizKey").asText(), null);
                r.put("id", "").put("bizKey", d.path("bizKey").asText()).put("businessKey", d.path("bizKey").asText()).put("processKey", d.path("processKey").asText())
                        .put("createTime", d.path("createTime").asText()).put("title", r.path("title").asText(r.path("orderId").asText("")));
                if (match(q, r)) recs.add(r);
            }
            return Backend.ok(page(q, recs));
        });
        Routes.r("process/task/daiBanList", q -> list(q, (i, user) -> todoOf(i, user) != null));
        Routes.r("process/task/yiBanList", q -> list(q, (i, user) -> "running".equals(i.path("status").asText()) && did(i, user)));
        Routes.r("process/task/completedList", q -> list(q, (i, user) -> "completed".equals(i.path("status").asText()) && did(i, user)));
        Routes.r("workTask/getGsWorkList", q -> list(q, (i, user) -> q.p("userId") == null || did(i, q.p("userId")) || todoOf(i, q.p("userId")) != null));
        Routes.r("vRepairTask/getRepairTaskList", q -> list(q, (i, user) -> true));
        Routes.r("workBack/workCompletedList", q -> list(q, (i, user) -> !i.path("back").isNull() && "running".equals(i.path("status").asText())));
        Routes.r("workCompleted/workCompletedList", q -> list(q, (i, user) -> !i.path("destroy").isNull() && Routes.tree(i.path("destroy").asText()).path("operate").asText("").isEmpty()));
        Routes.r("process/task/daiBanListNumber", q -> {
            String user = q.user();
            ObjectNode o = Backend.M.createObjectNode();
            for (JsonNode pk : Backend.rows("SELECT DISTINCT PROCESS_KEY FROM FLOW_NODE")) {
                int n = 0;
                for (JsonNode i : Backend.rows(LIST, pk.path("processKey").asText(), pk.path("processKey").asText())) if (todoOf((ObjectNode) i, user) != null) n++;
                o.put(pk.path("processKey").asText(), n);
            }
            return Backend.ok(o);
        });
        Routes.r("process/task/userDaiPaiAndDaiBanNumber", q -> {
            String user = q.user();
            int n = 0;
            for (JsonNode t : Backend.rows("SELECT * FROM FLOW_TASK WHERE STATUS = 'todo' AND ISBELL = 1")) if (may((ObjectNode) t, user)) n++;
            return Backend.ok(IntNode.valueOf(n));
        });
        Routes.r("process/task/updateIsbellByBizKey", q -> {
            q.user();
            Backend.exec("UPDATE FLOW_TASK SET ISBELL = 0 WHERE INSTANCE_ID IN (SELECT ID FROM FLOW_INSTANCE WHERE BIZ_KEY = ?)", q.p("bizKey"));
            return Backend.ok(null);
        });
        Routes.r("workCompleted/launchDestroy", q -> {
            String user = q.user();
            ObjectNode i = running(q.p("bizKey"));
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", user), r = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", q.p("acceptPerson"));
            ObjectNode d = Backend.M.createObjectNode().put("id", i.path("bizKey").asText()).put("creator", u.path("username").asText()).put("creatorPhone", u.path("mobile").asText(""))
                    .put("receiver", r == null ? q.p("acceptPerson") : r.path("username").asText()).put("receiverId", q.p("acceptPerson"))
                    .put("receiverPhone", r == null ? "" : r.path("mobile").asText("")).put("reason", q.p("reason", "")).put("createTime", Backend.fmt(new Date()))
                    .put("orderId", q.p("orderId")).put("operate", "");
            Backend.exec("UPDATE FLOW_INSTANCE SET DESTROY = ? WHERE ID = ?", d.toString(), i.path("id").asText());
            return Backend.ok(null);
        });
        Routes.r("workCompleted/destroy", q -> {
            String user = q.user();
            ObjectNode i = running(q.p("id"));
            if (i.path("destroy").isNull()) throw new RuntimeException("没有销单申请");
            ObjectNode d = (ObjectNode) Routes.tree(i.path("destroy").asText());
            if (!user.equals(d.path("receiverId").asText())) throw new RuntimeException("无权审批该销单申请");
            d.put("operate", q.p("operate", "")).put("reasonRefuse", q.p("refuseReason", "")).put("handleTime", Backend.fmt(new Date()));
            Backend.exec("UPDATE FLOW_INSTANCE SET DESTROY = ? WHERE ID = ?", d.toString(), i.path("id").asText());
            if (q.p("operate", "").equals("同意")) {
                Backend.exec("UPDATE FLOW_TASK SET STATUS = 'discard', END_TIME = ?, OPINION = '销单' WHERE INSTANCE_ID = ? AND STATUS = 'todo'", Backend.now(), i.path("id").asText());
                Backend.exec("UPDATE FLOW_INSTANCE SET STATUS = 'invalid' WHERE ID = ?", i.path("id").asText());
            }
            return Backend.ok(null);
        });
        Routes.r("workBack/saveBackProcessData", q -> {
            q.user();
            ObjectNode i = running(q.p("businessKey"));
            ObjectNode b = Backend.M.createObjectNode().put("backPerson", q.p("backPerson", "")).put("backNode", q.p("backNode", ""))
                    .put("backReason", q.p("backReason", "")).put("createTime", Backend.fmt(new Date()));
            Backend.exec("UPDATE FLOW_INSTANCE SET BACK = ? WHERE ID = ?", b.toString(), i.path("id").asText());
            return Backend.ok(null);
        });
        Routes.r("repairCenter/saveRepairCenter", q -> {
            String user = q.user();
            if (q.json == null || q.json.path("orderId").asText("").isEmpty()) throw new RuntimeException("缺少工单编号");
            putData(q.json.path("orderId").asText(), "repairCenter", "T_REPAIR_CENTER", (ObjectNode) q.json, user, null);
            return Backend.ok(null);
        });
        Routes.r("workOrderTask/getWorkOrderTaskByBusinessKey", q -> { q.user(); return Backend.ok(merged(q.p("business"), null)); });
        Routes.r("workOrderTask/getRepairByBusinessKey", q -> { q.user(); return Backend.ok(merged(q.p("business"), null)); });
        Routes.r("repairCenter/getRepairCenterByOrderId", q -> { q.user(); return Backend.ok(merged(q.p("orderId"), "T_REPAIR_CENTER")); });

        // ---- leak reports: T_LEAKAGE, node 分公司二级平台 → 分公司 → 抢维修/完成, receipt in T_LEAKAGE_RECEIPT
        Routes.r("leakage/queryLeakageList", q -> {
            q.user();
            StringBuilder sql = new StringBuilder("SELECT * FROM T_LEAKAGE WHERE 1 = 1");
            List<Object> a = new ArrayList<>();
            for (String k : new String[]{"nodeName", "subunit", "handler", "handover"})
                if (q.p(k) != null && !q.p(k).isEmpty()) { sql.append(" AND ").append(Backend.snake(k)).append(" = ?"); a.add(q.p(k)); }
            String rc = q.p("receipt");
            if ("0".equals(rc)) sql.append(" AND IS_RECEIPT = '0' AND ORDER_ID IS NOT NULL");
            if ("1".equals(rc)) sql.append(" AND IS_RECEIPT = '1'");
            if ("2".equals(rc)) sql.append(" AND IS_RECEIPT = '0'");
            if (q.p("address") != null && !q.p("address").isEmpty()) { sql.append(" AND ADDRESS LIKE ?"); a.add("%" + q.p("address") + "%"); }
            if (q.p("startTime") != null) { sql.append(" AND CREATE_TIME >= TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS')"); a.add(q.p("startTime")); }
            if (q.p("endTime") != null) { sql.append(" AND CREATE_TIME < TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS') + INTERVAL '1' SECOND"); a.add(q.p("endTime")); }
            sql.append(" ORDER BY CREATE_TIME ").append("asc".equalsIgnoreCase(q.p("orderDirection")) ? "ASC" : "DESC");
            return Backend.ok(Routes.page(q, sql.toString(), a.toArray()));
        });
        Routes.r("leakage/addLeakageHandover", q -> {
            String user = q.user();
            if (q.p("leakageId", "").isEmpty()) throw new RuntimeException("缺少漏点编号");
            if (Backend.row("SELECT LEAKAGE_ID FROM T_LEAKAGE WHERE LEAKAGE_ID = ?", q.p("leakageId")) != null) throw new RuntimeException("漏点已上报");
            Map<String, Object> v = Backend.paramsRow("T_LEAKAGE", q);
            v.put("CREATE_TIME", Backend.now()); v.put("CREATOR", user); v.put("NODE_NAME", "分公司二级平台"); v.put("IS_RECEIPT", "0");
            Backend.insert("T_LEAKAGE", v);
            return Backend.ok(null);
        });
        Routes.r("leakage/distributeCompany", q -> {
            q.user();
            if (Backend.exec("UPDATE T_LEAKAGE SET HANDLER = ?, NODE_NAME = '分公司' WHERE LEAKAGE_ID = ? AND NODE_NAME = '分公司二级平台'", q.p("handler"), q.p("leakageId")) == 0)
                throw new RuntimeException("漏点当前状态不允许派发");
            return Backend.ok(null);
        });
        Routes.r("leakage/generateWordOrder", q -> {
            q.user();
            String node = "其他".equals(q.p("range")) ? "完成" : "抢维修";
            if (Backend.exec("UPDATE T_LEAKAGE SET ORDER_ID = ?, \"RANGE\" = ?, REMARK = NVL(?, REMARK), NODE_NAME = ? WHERE LEAKAGE_ID = ? AND ORDER_ID IS NULL AND IS_RECEIPT = '0'",
                    q.p("orderId", ""), q.p("range"), q.p("remake"), node, q.p("leakageId")) == 0) throw new RuntimeException("漏点已转单");
            return Backend.ok(null);
        });
        Routes.r("leakage/getProcessById", q -> {
            String user = q.user(), orderId = q.tail.replaceFirst("^/", "");
            for (JsonNode i : Backend.rows(LIST, null, null))
                if (orderId.equals(Routes.tree(i.path("data").asText("{}")).path("orderId").asText())) return Backend.ok(record((ObjectNode) i, user));
            throw new RuntimeException("未查询到工单");
        });
        Routes.r("leakage/queryReceiptByLeakageId", q -> {
            q.user();
            ObjectNode l = Backend.row("SELECT LEAKAGE_ID, ORDER_ID, MATERIAL, DIAMETER, SUBUNIT AS REPAIR_SUBUNIT, REMARK FROM T_LEAKAGE WHERE LEAKAGE_ID = ?", q.p("leakageId"));
            if (l == null) throw new RuntimeException("未查询到上报信息");
            return Backend.ok(l);
        });
        Routes.r("leakage/queryReceiptRecord", q -> {
            q.user();
            ObjectNode l = Backend.row("SELECT * FROM T_LEAKAGE_RECEIPT WHERE LEAKAGE_ID = ?", q.p("leakageId"));
            if (l == null) throw new RuntimeException("未查询到回执记录");
            return Backend.ok(l);
        });
        Routes.r("leakage/saveReceipt", q -> {
            q.user();
            if (Backend.exec("UPDATE T_LEAKAGE SET IS_RECEIPT = '1', NODE_NAME = '完成' WHERE LEAKAGE_ID = ? AND IS_RECEIPT = '0'", q.p("leakageId")) == 0)
                throw new RuntimeException("漏点不存在或已回执");
            Map<String, Object> v = Backend.paramsRow("T_LEAKAGE_RECEIPT", q);
            v.put("CREATE_TIME", Backend.now());
            Backend.insert("T_LEAKAGE_RECEIPT", v);
            return Backend.ok(null);
        });
    }

    static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    static ObjectNode node(String pk, String key) {
        ObjectNode n = Backend.row("SELECT * FROM FLOW_NODE WHERE PROCESS_KEY = ? AND NODE_KEY = ?", pk, key);
        if (n == null) throw new RuntimeException("流程节点不存在: " + key);
        return n;
    }

    static ObjectNode inst(ObjectNode task) { return Backend.row("SELECT * FROM FLOW_INSTANCE WHERE ID = ?", task.path("instanceId").asText()); }

    static ObjectNode node(ObjectNode task) { return node(inst(task).path("processKey").asText(), task.path("nodeKey").asText()); }

    static ArrayNode tables(ObjectNode node) {
        ArrayNode a = Backend.M.createArrayNode();
        if (!node.path("tableName").asText("").isEmpty()) a.addObject().put("table", node.path("tableName").asText()).put("button", "").put("operation", "").put("showType", "");
        return a;
    }

    static ArrayNode nextNodes(ObjectNode node) {
        ArrayNode a = Backend.M.createArrayNode();
        for (String k : node.path("nextKeys").asText("").split("\\s*,\\s*")) {
            if (k.isEmpty()) continue;
            ObjectNode n = node(node.path("processKey").asText(), k);
            a.addObject().put("taskId", k).put("taskName", n.path("name").asText()).put("nodeType", n.path("nextKeys").asText("").isEmpty() ? "endEvent" : "userTask")
                    .put("exclusive", true).putArray("extObj");
        }
        return a;
    }

    /** Stores dataForm {table:{...}} of a request under its bizKey and task; gives the bizKey. */
    static String save(Backend.Req q, String user) {
        String bizKey = q.p("bizKey", q.p("businessKey", ""));
        if (bizKey.isEmpty()) bizKey = q.p("forId", "").isEmpty() ? uuid() : q.p("forId"); // a new record's key comes with its files' forId
        JsonNode form = Routes.tree(q.p("dataForm", "{}"));
        String task = q.p("taskId", "-");
        Iterator<Map.Entry<String, JsonNode>> it = form.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().isObject()) putData(bizKey, task, e.getKey(), (ObjectNode) e.getValue(), user, q.p("processKey"));
        }
        if (!form.fields().hasNext() && Backend.row("SELECT BIZ_KEY FROM FLOW_DATA WHERE BIZ_KEY = ?", bizKey) == null)
            putData(bizKey, task, "", Backend.M.createObjectNode(), user, q.p("processKey"));
        return bizKey;
    }

    static void putData(String bizKey, String task, String table, ObjectNode data, String user, String pk) {
        ObjectNode old = Backend.row("SELECT DATA FROM FLOW_DATA WHERE BIZ_KEY = ? AND TASK_ID = ? AND TABLE_NAME = ?", bizKey, task, table);
        ObjectNode d = old == null ? Backend.M.createObjectNode() : (ObjectNode) Routes.tree(old.path("data").asText());
        d.setAll(data);
        if (old == null) Backend.exec("INSERT INTO FLOW_DATA (BIZ_KEY, TASK_ID, TABLE_NAME, DATA, CREATOR, PROCESS_KEY, CREATE_TIME) VALUES (?,?,?,?,?,?,?)", bizKey, task, table, d.toString(), user, pk, Backend.now());
        else Backend.exec("UPDATE FLOW_DATA SET DATA = ? WHERE BIZ_KEY = ? AND TASK_ID = ? AND TABLE_NAME = ?", d.toString(), bizKey, task, table);
        if (task.equals("-")) Backend.exec("UPDATE FLOW_INSTANCE SET DATA = ? WHERE BIZ_KEY = ?", merged(bizKey, null).toString(), bizKey);
    }

    /** All form data stored for a bizKey (one table, or all), later saves over earlier. */
    static ObjectNode merged(String bizKey, String table) {
        ObjectNode d = Backend.M.createObjectNode();
        for (JsonNode r : Backend.rows("SELECT DATA FROM FLOW_DATA WHERE BIZ_KEY = ? AND (? IS NULL OR TABLE_NAME = ?) ORDER BY CREATE_TIME", bizKey, table, table))
            d.setAll((ObjectNode) Routes.tree(r.path("data").asText()));
        return d;
    }

    /** Next task at the chosen node, which must follow the given one; the end node closes the flow. */
    static void move(String inst, ObjectNode from, JsonNode fp) {
        String to = fp.path("chooseNode").asText(), name = fp.path("chooseNodeName").asText(fp.path("chooseName").asText());
        List<String> next = Arrays.asList(from.path("nextKeys").asText("").split("\\s*,\\s*"));
        for (String k : next) if (to.isEmpty() && !k.isEmpty() && node(from.path("processKey").asText(), k).path("name").asText().equals(name)) to = k;
        if (!next.contains(to))
            throw new RuntimeException("流程不允许从" + from.path("name").asText() + "流转到该节点");
        ObjectNode n = node(from.path("processKey").asText(), to);
        if (n.path("nextKeys").asText("").isEmpty()) Backend.exec("UPDATE FLOW_INSTANCE SET STATUS = 'completed' WHERE ID = ?", inst);
        else newTask(inst, n, fp.path("chooseNodeUser").asText("").replace("_", ","));
    }

    static void newTask(String inst, ObjectNode n, String users) {
        Backend.exec("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, CANDIDATES, START_TIME, STATUS, ISBELL) VALUES (?,?,?,?,?,?,'todo',1)",
                uuid(), inst, n.path("nodeKey").asText(), n.path("name").asText(), users, Backend.now());
    }

    static boolean may(ObjectNode t, String user) {
        String c = t.path("candidates").asText("");
        return c.isEmpty() || Arrays.asList(c.split("\\s*,\\s*")).contains(user);
    }

    static ObjectNode todo(String taskId, String user) {
        ObjectNode t = Backend.row("SELECT * FROM FLOW_TASK WHERE ID = ?", taskId);
        if (t == null || !"todo".equals(t.path("status").asText())) throw new RuntimeException("任务不存在或已办理");
        if (!may(t, user)) throw new RuntimeException("无权办理该任务");
        return t;
    }

    static ObjectNode todoOf(ObjectNode i, String user) {
        for (JsonNode t : Backend.rows("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'todo' ORDER BY START_TIME DESC", i.path("id").asText()))
            if (may((ObjectNode) t, user)) return (ObjectNode) t;
        return null;
    }

    static boolean did(ObjectNode i, String user) {
        return Backend.row("SELECT ID FROM FLOW_TASK WHERE INSTANCE_ID = ? AND ASSIGNEE = ? AND STATUS <> 'todo'", i.path("id").asText(), user) != null;
    }

    static ObjectNode running(String key) {
        ObjectNode i = Backend.row("SELECT * FROM FLOW_INSTANCE WHERE BIZ_KEY = ? OR ID = ? OR ID = (SELECT INSTANCE_ID FROM FLOW_TASK WHERE ID = ?)", key, key, key);
        if (i == null || !"running".equals(i.path("status").asText())) throw new RuntimeException("流程不在办理中");
        return i;
    }

    /** One list row: the order's form data plus process, current task, destroy and back fields. */
    static ObjectNode record(ObjectNode i, String user) {
        ObjectNode r = (ObjectNode) Routes.tree(i.path("data").asText("{}"));
        ObjectNode t = todoOf(i, user);
        if (t == null) t = Backend.row("SELECT * FROM (SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? ORDER BY START_TIME DESC) WHERE ROWNUM = 1", i.path("id").asText());
        String st = i.path("status").asText();
        if (!i.path("destroy").isNull()) r.setAll((ObjectNode) Routes.tree(i.path("destroy").asText()));
        if (!i.path("back").isNull()) r.setAll((ObjectNode) Routes.tree(i.path("back").asText()));
        r.put("id", t == null ? "" : t.path("id").asText()).put("processInstanceId", i.path("id").asText()).put("processKey", i.path("processKey").asText())
                .put("processName", i.path("processKey").asText()).put("processVersion", "1").put("bizKey", i.path("bizKey").asText())
                .put("businessKey", i.path("bizKey").asText()).put("title", i.path("title").asText(""))
                .put("currentTaskId", t == null ? "" : t.path("id").asText()).put("currentTaskUser", t == null ? "" : t.path("candidates").asText(""))
                .put("currentTaskDefinitionName", t == null ? "" : t.path("name").asText()).put("currentTaskDefinitionKey", t == null ? "" : t.path("nodeKey").asText())
                .put("status", st.equals("invalid") ? "invalid" : st).put("time", i.path("createTime").asText()).put("createTime", i.path("createTime").asText())
                .put("name", st.equals("invalid") ? "流程已作废" : st.equals("completed") ? "已完工" : t == null ? "" : t.path("name").asText());
        if (!r.has("creator")) r.put("creator", i.path("creator").asText());
        ObjectNode g = Backend.group(Backend.str("SELECT GROUP_ID FROM T_USER WHERE LOGINNAME = ?", i.path("creator").asText()));
        if (g != null) r.put("groupId", g.path("id").asText()).put("groupName", g.path("name").asText()).put("groupCode", g.path("code").asText());
        return r;
    }

    static boolean match(Backend.Req q, ObjectNode r) {
        String a = q.p("address"), s = q.p("startTime"), e = q.p("endTime"), c = r.path("createTime").asText("");
        return (a == null || a.isEmpty() || r.path("address").asText("").contains(a)) && (s == null || c.compareTo(s) >= 0) && (e == null || c.compareTo(e) <= 0);
    }

    interface Filter { boolean test(ObjectNode instance, String user); }

    static ObjectNode list(Backend.Req q, Filter f) {
        String user = q.user();
        ArrayNode recs = Backend.M.createArrayNode();
        for (JsonNode i : Backend.rows("asc".equalsIgnoreCase(q.p("orderDirection")) ? LIST.replace("DESC", "ASC") : LIST, q.p("processKey"), q.p("processKey"))) {
            if (!f.test((ObjectNode) i, user)) continue;
            ObjectNode r = record((ObjectNode) i, user);
            if (match(q, r)) recs.add(r);
        }
        return Backend.ok(page(q, recs));
    }

    static ObjectNode page(Backend.Req q, ArrayNode all) {
        int page = Math.max(1, Integer.parseInt(q.p("pageIndex", "1"))), size = Math.max(1, Integer.parseInt(q.p("pageSize", "20")));
        ObjectNode res = Backend.M.createObjectNode().put("pageIndex", page).put("pageSize", size).put("total", all.size()).put("totalPages", (all.size() + size - 1) / size);
        ArrayNode rec = res.putArray("records");
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) rec.add(all.get(i));
        return res;
    }
}

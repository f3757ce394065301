/*
 * Part of the replacement of the app's back end (see Backend): the account service of the base login
 * screens (auto/ws/*.action of LoginRequest: password check, SMS codes, password change, a user's
 * organisations and roles) and the app-update check of PgyerUtils (apiv2/app/check, from T_APP_VERSION).
 * No SMS leaves this machine: a code "sent" is kept in T_SMS_CODE, where it is read.
 */
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Timestamp;
import java.util.Random;

public class Accounts {
    static void ws(String name, java.util.function.Function<Backend.Req, Object> h) { Backend.routes.put("auto/ws/" + name + ".action", h); }

    static ObjectNode res(int code, String msg) { return Backend.M.createObjectNode().put("code", code).put("msg", msg); }

    /** The user row when the password matches, else null (these paths answer a code, never a failure envelope). */
    static ObjectNode user(String name, String password) {
        try { return Backend.checkUser(name, password); } catch (RuntimeException e) { return null; }
    }

    /** Whether the code is the last one sent to the user, within 10 minutes. */
    static boolean codeMatches(String name, String code) {
        String last = Backend.str("SELECT CODE FROM T_SMS_CODE WHERE LOGINNAME = ? AND SEND_TIME > ? ORDER BY SEND_TIME DESC", name,
                new Timestamp(System.currentTimeMillis() - 600000));
        return code != null && !code.isEmpty() && code.equals(last);
    }

    static void register() {
        ws("checkUserInfoLogin", q -> {
            ObjectNode u = user(q.p("userName"), q.p("password"));
            return u == null ? res(0, "用户名或密码错误") : res(1, "").put("tel", u.path("mobile").asText()).put("interval", 60);
        });
        ws("getPhoneNumberLogin", q -> {
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", q.p("userName"));
            if (u == null) return res(2, "用户不存在");
            return u.path("mobile").asText("").isEmpty() ? res(0, "未绑定手机号，请输入手机号") : res(1, "").put("pn", u.path("mobile").asText());
        });
        ws("sendSmsCodeLogin", q -> {
            String name = q.p("userName");
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", name);
            // the forgot-password page knows no password: it sends md5(userName + appId)
            if (u == null || user(name, q.p("password")) == null && !Backend.digest("MD5", name + q.p("appId", "")).equalsIgnoreCase(q.p("password", "")))
                return res(0, "用户名或密码错误");
            String mobile = q.p("phoneNum", u.path("mobile").asText(""));
            if (mobile.isEmpty()) return res(0, "未绑定手机号");
            String code = String.format("%06d", new Random().nextInt(1000000));
            Backend.exec("INSERT INTO T_SMS_CODE (LOGINNAME, MOBILE, CODE, SEND_TIME) VALUES (?, ?, ?, ?)", name, mobile, code, Backend.now());
            return res(1, "验证码已发送").put("interval", 60);
        });
        ws("validateSMSCodeLogin", q -> user(q.p("userName"), q.p("password")) != null && codeMatches(q.p("userName"), q.p("smsCode"))
                ? res(1, "验证码正确") : res(0, "验证码错误"));
        ws("modifyPasswordLogin", q -> {
            String name = q.p("userName"), old = q.p("password");
            if (q.p("newPwd", "").isEmpty() || !(old != null && user(name, old) != null || codeMatches(name, q.p("smsCode"))))
                return Backend.M.createObjectNode().put("success", false).put("msg", old != null ? "原密码错误" : "验证码错误");
            Backend.exec("UPDATE T_USER SET PASSWORD = ? WHERE LOGINNAME = ?", Backend.sha256(q.p("newPwd")), name);
            Backend.exec("DELETE FROM T_SMS_CODE WHERE LOGINNAME = ?", name);
            return Backend.M.createObjectNode().put("success", true).put("msg", "密码修改成功");
        });
        ws("getOrgInfoLogin", q -> {
            ObjectNode u = Backend.row("SELECT * FROM T_USER WHERE LOGINNAME = ?", q.p("userName"));
            if (u == null) return Backend.M.createObjectNode().put("success", false).put("msg", "用户不存在");
            ObjectNode o = Backend.M.createObjectNode().put("success", true).put("msg", "");
            o.putObject("user").put("userId", u.path("loginname").asText()).put("empCode", u.path("loginname").asText())
                    .put("empName", u.path("username").asText()).put("cellphone", u.path("mobile").asText()).put("empStatus", u.path("status").asText());
            ArrayNode org = o.putArray("org"), role = o.putArray("role");
            for (ObjectNode g = Backend.group(u.path("groupId").asText(null)); g != null; g = Backend.group(g.path("parentId").asText(null)))
                org.addObject().put("orgId", g.path("id").asText()).put("orgCode", g.path("code").asText()).put("orgName", g.path("name").asText())
                        .put("parentOrgId", g.path("parentId").asText(""));
            for (String c : u.path("roleCodes").asText("").split("\\s*,\\s*"))
                if (!c.isEmpty()) role.addObject().put("roleId", c).put("roleCode", c).put("roleName", c);
            return o;
        });
        // the newest version of the app a key names; none newer than the installed one unless a row says so
        Backend.routes.put("apiv2/app/check", q -> {
            ObjectNode v = Backend.row("SELECT * FROM (SELECT * FROM T_APP_VERSION WHERE APP_KEY = ? ORDER BY BUILD_VERSION_NO DESC) WHERE ROWNUM = 1", q.p("appKey"));
            ObjectNode o = Backend.M.createObjectNode().put("code", 0).put("message", "");
            if (v != null) o.putObject("data").put("buildVersionNo", v.path("buildVersionNo").asText()).put("buildVersion", v.path("buildVersion").asText())
                    .put("buildUpdateDescription", v.path("description").asText()).put("downloadURL", v.path("downloadUrl").asText())
                    .put("needForceUpdate", v.path("forceUpdate").asInt() == 1);
            return o;
        });
    }
}

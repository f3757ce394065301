/*
 * Plain JUnit tests of the JSON that the SQL and bean builders produce, and of GMobileResult
 * parsing a success body, an error body and a non-JSON body. Media is an annotated bean used both
 * as builder input and as the row type when results are mapped.
 */
package com.jalleto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.builder.MobileBuilderMaker;
import com.jalleto.android.lib.old.jalleto.network.builder.impl.BuilderMaker;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;
import java.util.List;

/** The builders' JSON (as MobileBuilder states it) and GMobileResult reading a result and an error. */
public class NetworkWireTest {

    @ATable(tableName = "T_MULTIMEDIA")
    static class Media {
        /**
         * id = true puts SYSID in the builder's ids list.
         */
        @AField(fieldName = "SYSID", id = true)
        String sysid;
        @AField(fieldName = "FILE_NAME")
        String fileName;
        @AField(fieldName = "FILE_SIZE")
        long size;
        @AField(fieldName = "CREATE_TIME")
        Date created;
        @AField(fieldName = "NOTE")
        String note;
        String notAColumn = "x";
    }

    @Test
    public void sqlBuildersCarryTypeKeySqlAndOrderedParams() throws Exception {
        Date when = new Date(1700000000000L);
        // Params keep their order. The Date goes out as epoch milliseconds and the null as JSON
        // null: ["a",1700000000000,null].
        JSONObject q = new JSONObject(BuilderMaker.getInstance().createQueryBuilder("rows", "select * from T where A = ? and D > ? and E = ?", "a", when, null).toJson());
        assertEquals("query", q.getString("type"));
        assertEquals("rows", q.getString("key"));
        assertEquals("select * from T where A = ? and D > ? and E = ?", q.getString("sql"));
        assertEquals("[\"a\",1700000000000,null]", q.getJSONArray("params").toString());
        JSONObject e = new JSONObject(BuilderMaker.getInstance().createUpdateBuilder("delete from T").toJson());
        assertEquals("execute", e.getString("type"));
        // Without a key the update builder leaves "key" out entirely, and the params array is
        // present but empty.
        assertFalse(e.has("key"));
        assertEquals(0, e.getJSONArray("params").length());
        assertEquals("execute", MobileBuilderMaker.createExecuteSQLBuilder("update T set A = ?", 1).toJsonObject().getString("type"));
    }

    @Test
    public void beanBuildersSendAnnotatedColumnsIdsAndDates() throws Exception {
        Media m = new Media();
        m.sysid = "id1";
        m.fileName = "a.jpg";
        m.size = 42;
        m.created = new Date(1700000000000L);
        JSONObject j = MobileBuilderMaker.createCreateOrUpdateBuilder(m).toJsonObject();
        assertEquals("createOrUpdate", j.getString("type"));
        assertEquals("T_MULTIMEDIA", j.getString("tablename"));
        JSONObject data = j.getJSONObject("data");
        // Five entries, one per annotated field. NOTE is never set, so it is sent as JSON null,
        // and notAColumn is left out.
        assertEquals(5, data.length());
        assertEquals("a.jpg", data.getString("FILE_NAME"));
        assertEquals(42, data.getLong("FILE_SIZE"));
        assertEquals(1700000000000L, data.getLong("CREATE_TIME"));
        assertTrue(data.isNull("NOTE"));
        assertEquals("[\"SYSID\"]", j.getJSONArray("ids").toString());
        // Only CREATE_TIME is a Date field, so it is the only name in dates.
        assertEquals("[\"CREATE_TIME\"]", j.getJSONArray("dates").toString());
        assertEquals("delete", new JSONObject(BuilderMaker.getInstance().createDeleteBuilder(m).toJson()).getString("type"));
    }

    @Test
    public void resultMapsRowsOntoBeansIgnoringColumnCase() {
        // The row keys differ in case from the fieldName values, e.g. "sysid" against SYSID, and
        // still map onto the fields. The string "42" becomes the long 42, and the epoch number
        // becomes a Date.
        GMobileResult r = new GMobileResult("{\"success\":true,\"code\":\"0\",\"message\":\"ok\",\"result\":{\"count\":\"3\","
                + "\"rows\":[{\"sysid\":\"id1\",\"FILE_SIZE\":\"42\",\"create_time\":1700000000000,\"note\":null}]}}");
        assertTrue(r.isSuccess());
        assertEquals("3", r.getJackResult("count"));
        assertEquals(1, r.getResult("rows").length());
        // count holds a string, not an array, so getResult gives null for it, while getJackResult
        // reads the string "3".
        assertNull(r.getResult("count"));
        List<Media> list = r.getResult("rows", Media.class);
        assertEquals("id1", list.get(0).sysid);
        assertEquals(42, list.get(0).size);
        assertEquals(new Date(1700000000000L), list.get(0).created);
        assertNull(list.get(0).note);
    }

    @Test
    public void errorAndNonJsonBodiesReadAsFailureWithMessage() {
        GMobileResult error = new GMobileResult("{\"success\":false,\"code\":\"1\",\"message\":\"权限验证失败\"}");
        assertFalse(error.isSuccess());
        assertEquals("权限验证失败", error.getMessage());
        assertNull(error.getJackResult());
        // The typed getResult gives an empty list, not null, when the body has no result.
        assertTrue(error.getResult("rows", Media.class).isEmpty());
        GMobileResult html = new GMobileResult("<html>502</html>");
        assertFalse(html.isSuccess());
        // A body that is not JSON reads as a failure carrying this fixed message.
        assertEquals("服务端返回数据格式错误", html.getMessage());
    }
}

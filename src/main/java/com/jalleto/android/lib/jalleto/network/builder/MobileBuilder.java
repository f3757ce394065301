/*
 * Holds one database operation and turns it into the JSON object the server expects, in one of two
 * shapes chosen by whether a bean is present. SQL operations carry type, an optional key, the sql
 * and positional params. Entity operations are described by reflection over the bean's class
 * hierarchy. All fields are final and are set only through the two protected constructors.
 */
package com.jalleto.android.lib.jalleto.network.builder;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Date;

/**
 * 一个数据库操作（报文格式与服务端约定）：
 * 查询 {"type":"query","key":结果键,"sql":带?的SQL,"params":[…]}；
 * 执行 {"type":"execute","sql":…,"params":[…]}；
 * 实体 {"type":"insert|update|delete|createOrUpdate","tablename":表名,"data":{列:值},"ids":[主键列],"dates":[日期列]}，
 * 列取自@ATable/@AField，日期为毫秒数
 */
public class MobileBuilder {

    private final String type;
    private final String key;
    private final String sql;
    private final Object[] params;
    private final Object bean;

    /** SQL操作（type为query或execute） */
    protected MobileBuilder(String type, String key, String sql, Object[] params) {
        this.type = type;
        this.key = key;
        this.sql = sql;
        this.params = params;
        this.bean = null;
    }

    /** 实体操作 */
    protected MobileBuilder(String type, Object bean) {
        this.type = type;
        this.key = null;
        this.sql = null;
        this.params = null;
        this.bean = bean;
    }

    public String toJson() throws SQLException, JSONException {
        return toJsonObject().toString();
    }

    public JSONObject toJsonObject() throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // A null bean selects the SQL shape; the key is left out for execute operations, which
        // pass null.
        if (bean == null) {
            if (key != null)
                json.put("key", key);
            json.put("sql", sql);
            JSONArray array = new JSONArray();
            if (params != null) {
                for (Object param : params) {
                    // Each param matches a ? in sql by position: null becomes JSON null and a Date
                    // its epoch milliseconds, so params (7, null) give [7,null].
                    array.put(param == null ? JSONObject.NULL : param instanceof Date ? ((Date) param).getTime() : param);
                }
            }
            json.put("params", array);
            return json;
        }
        ATable aTable = bean.getClass().getAnnotation(ATable.class);
        // Entity operations need the table name from ATable; without it the whole operation fails
        // before any field is read.
        if (aTable == null)
            throw new SQLException("Class has no ATable Annotation: " + bean.getClass().getName());
        JSONObject data = new JSONObject();
        JSONArray ids = new JSONArray();
        JSONArray dates = new JSONArray();
        // Fields are collected from the concrete class first, then from its superclasses; a
        // superclass field with the same column name replaces the earlier value in data, because
        // put overwrites.
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                AField aField = field.getAnnotation(AField.class);
                if (aField == null)
                    continue;
                String name = aField.fieldName();
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(bean);
                } catch (IllegalAccessException e) {
                    throw new SQLException(e);
                }
                // Date columns go into dates even when the value is null; a null Date is still
                // sent as JSON null.
                if (value instanceof Date) {
                    value = ((Date) value).getTime();
                    dates.put(name);
                } else if (field.getType() == Date.class) {
                    dates.put(name);
                } else if (value != null && !(value instanceof Number) && !(value instanceof Boolean)) {
                    value = value.toString();
                }
                data.put(name, value == null ? JSONObject.NULL : value);
                // Every column flagged as id in AField is listed in ids, in the order the fields
                // are visited, and its value is also in data.
                if (aField.id())
                    ids.put(name);
            }
        }
        json.put("tablename", aTable.tableName());
        json.put("data", data);
        json.put("ids", ids);
        json.put("dates", dates);
        return json;
    }
}

/*
 * Parses a server JSON reply once, keeping the success flag, the message and the result node, and
 * then serves parts of result on demand. A caller can read a single value, a raw array as an
 * org.json JSONArray, or a list of beans built by reflection. For beans, each row is matched to
 * fields annotated with AField across the class and its superclasses, and each value is converted
 * to the field's type. A malformed reply never throws from the constructor; it yields success
 * false with a fixed message.
 */
package com.jalleto.android.lib.jalleto.network;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalleto.android.core.sqlite.annotation.AField;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 服务端结果：{"success":bool,"code":"0","message":"…","result":…}；
 * 查询结果在result下按查询key存放行数组，行以列名为键，日期为毫秒数
 */
public class GMobileResult {

    /**
     * One mapper is shared by every instance; Jackson's ObjectMapper is thread-safe for readTree,
     * and it is never reconfigured here.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private boolean success;

    private String message;

    private JsonNode result;

    public GMobileResult(String json) {
        try {
            JsonNode root = MAPPER.readTree(json);
            // path never returns null, so a missing or non-boolean success field simply reads as
            // false.
            success = root.path("success").asBoolean(false);
            JsonNode messageNode = root.get("message");
            // An explicit JSON null message becomes a Java null rather than the text that asText
            // would produce.
            message = messageNode == null || messageNode.isNull() ? null : messageNode.asText();
            result = root.get("result");
            // A JSON null result is turned into null, so every accessor needs only a single null
            // check.
            if (result != null && result.isNull())
                result = null;
        } catch (Exception e) {
            // Any parse failure ends up here; result stays null, so the accessors return null or
            // an empty list.
            success = false;
            message = "服务端返回数据格式错误";
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /** result节点（Jackson），无结果时为null */
    public Object getJackResult() {
        return result;
    }

    /** result下key对应的节点，文本节点返回其字符串 */
    @SuppressWarnings("unchecked")
    public <T> T getJackResult(String key) {
        JsonNode node = result == null ? null : result.get(key);
        if (node == null || node.isNull())
            return null;
        // Unchecked cast: a textual node comes back as a String and anything else as a JsonNode,
        // so a caller expecting the wrong T gets a ClassCastException at its own assignment.
        return (T) (node.isTextual() ? node.asText() : node);
    }

    /** result下key对应的数组，不存在或不是数组时为null */
    public JSONArray getResult(String key) {
        JsonNode node = result == null ? null : result.get(key);
        if (node == null || !node.isArray())
            return null;
        try {
            // Bridges Jackson to org.json by serializing the node and parsing it again; a parse
            // failure returns null, the same as a missing key.
            return new JSONArray(node.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public <T> List<T> getResult(String key, Class<T> clazz) {
        // Lower-cases the annotated column names before lookup by default.
        return getResult(key, clazz, true);
    }

    /**
     * result下key对应的行转为实体列表：按{@link AField#fieldName()}取值（toLowerCase时转小写，找不到时忽略大小写匹配）
     */
    public <T> List<T> getResult(String key, Class<T> clazz, boolean toLowerCase) {
        // Returns an empty list, never null, when result or the key is missing or the value is not
        // an array.
        List<T> list = new ArrayList<>();
        JsonNode array = result == null ? null : result.get(key);
        if (array == null || !array.isArray())
            return list;
        for (JsonNode row : array) {
            // A fresh instance for each row; fields with no matching column keep whatever the
            // constructor set.
            T t = newInstance(clazz);
            // Walks from the concrete class up through its superclasses, so inherited annotated
            // fields are filled too.
            for (Class<?> cls = clazz; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    AField aField = field.getAnnotation(AField.class);
                    if (aField == null)
                        continue;
                    // For example, fieldName USER_ID with toLowerCase looks up user_id first, and
                    // findValue then falls back to a case-insensitive match, so a row keyed
                    // USER_ID still matches.
                    String name = toLowerCase ? aField.fieldName().toLowerCase(Locale.ROOT) : aField.fieldName();
                    JsonNode value = findValue(row, name);
                    // A missing column or a JSON null skips the field instead of overwriting its
                    // current value.
                    if (value == null || value.isNull())
                        continue;
                    try {
                        field.setAccessible(true);
                        // NumberFormatException from a text conversion is an
                        // IllegalArgumentException and is caught below, so text like abc for an
                        // int field leaves that field unchanged. The null that convert returns for
                        // other types does the same for primitive fields but writes null into
                        // reference fields.
                        field.set(t, convert(value, field.getType(), aField.form()));
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        // 类型不符的值不赋值
                    }
                }
            }
            list.add(t);
        }
        return list;
    }

    /**
     * Tries the exact key first, then scans the row's names ignoring case; the first match in row
     * order wins.
     */
    private static JsonNode findValue(JsonNode row, String name) {
        JsonNode value = row.get(name);
        if (value != null)
            return value;
        for (Iterator<String> it = row.fieldNames(); it.hasNext(); ) {
            String fieldName = it.next();
            if (fieldName.equalsIgnoreCase(name))
                return row.get(fieldName);
        }
        return null;
    }

    /**
     * Accepts native JSON numbers as well as numeric text: the text " 12 " for an int field is
     * trimmed and parsed to 12. A String field takes a value node's text, or the JSON text of an
     * object or array.
     */
    private static Object convert(JsonNode value, Class<?> type, String form) {
        if (type == String.class)
            return value.isValueNode() ? value.asText() : value.toString();
        if (type == int.class || type == Integer.class)
            return value.isNumber() ? value.intValue() : Integer.valueOf(value.asText().trim());
        if (type == long.class || type == Long.class)
            return value.isNumber() ? value.longValue() : Long.valueOf(value.asText().trim());
        if (type == double.class || type == Double.class)
            return value.isNumber() ? value.doubleValue() : Double.valueOf(value.asText().trim());
        if (type == float.class || type == Float.class)
            return value.isNumber() ? value.floatValue() : Float.valueOf(value.asText().trim());
        // A non-boolean value counts as true only for "1" or "true" in any case; "yes" and "0"
        // both give false.
        if (type == boolean.class || type == Boolean.class)
            return value.isBoolean() ? value.booleanValue() : "1".equals(value.asText()) || "true".equalsIgnoreCase(value.asText());
        // Numbers are read as epoch milliseconds; text goes to parseDate.
        if (type == Date.class)
            return value.isNumber() ? new Date(value.longValue()) : parseDate(value.asText(), form);
        return null;
    }

    /**
     * Tries the AField form pattern, then the full date-time pattern, then the date-only pattern,
     * skipping a null or empty form. Returns null when none of them parses.
     */
    private static Date parseDate(String text, String form) {
        String[] patterns = {form, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            if (pattern == null || pattern.isEmpty())
                continue;
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                // 尝试下一格式
            }
        }
        return null;
    }

    /**
     * setAccessible lets private constructors be used. When every constructor fails, the last
     * exception becomes the cause of the RuntimeException, which ends the whole getResult call.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> clazz) {
        // The constructor with the fewest parameters first; one that rejects default values (e.g. a non-null object) is passed over.
        Constructor<?>[] constructors = clazz.getDeclaredConstructors();
        Arrays.sort(constructors, (a, b) -> a.getParameterTypes().length - b.getParameterTypes().length);
        Exception failure = null;
        for (Constructor<?> constructor : constructors) {
            try {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = defaultValue(types[i]);
                }
                constructor.setAccessible(true);
                return (T) constructor.newInstance(args);
            } catch (Exception e) {
                failure = e;
            }
        }
        throw new RuntimeException("Cannot create " + clazz.getName(), failure);
    }

    /**
     * Placeholder value for a constructor parameter: false for boolean, the null character for
     * char, and null for any reference type.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class)
            return false;
        if (type == char.class)
            return '\0';
        if (type.isPrimitive())
            return type == double.class ? 0d : type == float.class ? 0f : type == long.class ? 0L
                    : type == int.class ? 0 : type == short.class ? (short) 0 : (byte) 0;
        return null;
    }
}

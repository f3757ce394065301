/*
 * Maps annotated entities to SQLite rows and back by reflection. getFields collects and caches a
 * class's @AField fields. toContentValues and put convert field values for writes, and idWhere
 * builds a key condition from those converted values. cursorToList, read and value turn cursor
 * rows back into entities or maps. Columns are matched to fields by name, ignoring case.
 */
package com.jalleto.android.core.sqlite.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;
import com.jalleto.android.core.sqlite.annotation.DefaultType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 实体与表的映射（@ATable/@AField）
 */
public final class TableConfigUtils {

    /**
     * Per-class cache of annotated fields, accessed only inside synchronized getFields.
     */
    private static final Map<Class<?>, List<Field>> FIELD_CACHE = new HashMap<>();

    private TableConfigUtils() {
    }

    /**
     * 创建实例：有无参构造方法时调用它，否则不经构造方法分配对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getNewInstance(Class<T> cls) throws InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            // A declared no-argument constructor of any visibility is used when present.
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                // Without one, sun.misc.Unsafe.allocateInstance creates the object with no
                // constructor run, so field initializers are skipped and fields start as zero,
                // false or null. If Unsafe is not available, the result is InstantiationException.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
                return (T) allocate.invoke(f.get(null), cls);
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException ex) {
                throw new InstantiationException(cls.getName() + ": " + ex);
            }
        }
    }

    public static String getTableName(Class<?> cls) {
        ATable table = cls.getAnnotation(ATable.class);
        if (table == null) {
            // Entities without @ATable cannot be read or written, and every builder that needs the
            // table name gets this exception.
            throw new IllegalArgumentException(cls.getName() + " has no @ATable");
        }
        return table.tableName();
    }

    /**
     * 带@AField的字段（含父类）
     */
    public static synchronized List<Field> getFields(Class<?> cls) {
        List<Field> list = FIELD_CACHE.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            // Walks from the class up to, but not including, Object, so subclass fields come
            // before inherited ones. setAccessible lets private fields be read and set.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(AField.class)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            FIELD_CACHE.put(cls, list);
        }
        return list;
    }

    /**
     * 实体转列值；fillDefault为true时按DefaultType填充空值（并写回实体）
     */
    public static ContentValues toContentValues(Object bean, boolean fillDefault) {
        ContentValues values = new ContentValues();
        for (Field f : getFields(bean.getClass())) {
            AField a = f.getAnnotation(AField.class);
            try {
                Object v = f.get(bean);
                // Generation applies to any String field with SYS_UUID whose value is null or
                // empty, whether or not it is the id, and only when fillDefault is true. The new
                // value is written back so the caller's entity holds the id that was inserted.
                if (fillDefault && a.defaultType() == DefaultType.SYS_UUID && (v == null || "".equals(v)) && f.getType() == String.class) {
                    v = AppUtils.getUUid();
                    f.set(bean, v);
                }
                put(values, a, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static void put(ContentValues values, AField a, Object v) {
        String key = a.fieldName();
        // Values are stored by type. Date is stored as epoch milliseconds, or as text in the form
        // pattern under DATE_STRING. Integer, Short and Byte become int, Long stays long, and
        // Float and Double become double. Boolean becomes 1 or 0, byte[] a blob, an enum its name,
        // and anything else its toString. For example, true becomes 1 and a constant RED becomes
        // the text RED.
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Date) {
            if (a.dataType() == DataType.DATE_STRING) {
                values.put(key, DateUtils.getStringByFormat((Date) v, a.form()));
            } else {
                values.put(key, ((Date) v).getTime());
            }
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(key, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else if (v instanceof Enum) {
            values.put(key, ((Enum<?>) v).name());
        } else {
            values.put(key, v.toString());
        }
    }

    /**
     * 主键列的where条件及参数，无主键时返回null
     */
    public static Object[] idWhere(Object bean) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        // The condition is built from converted column values, so a Date key is compared as its
        // millisecond text and a Boolean key as 1 or 0.
        ContentValues values = toContentValues(bean, false);
        for (Field f : getFields(bean.getClass())) {
            AField a = f.getAnnotation(AField.class);
            if (a.id()) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                Object v = values.get(a.fieldName());
                // A null key is matched with IS NULL and adds no argument. For keys a = 5 and b =
                // null the result is "a = ? AND b IS NULL" with arguments {"5"}.
                if (v == null) {
                    where.append(a.fieldName()).append(" IS NULL");
                } else {
                    where.append(a.fieldName()).append(" = ?");
                    args.add(v.toString());
                }
            }
        }
        // Returns the WHERE string and a String[] of arguments, or null when no field is marked as
        // id.
        return where.length() == 0 ? null : new Object[]{where.toString(), args.toArray(new String[0])};
    }

    private static Map<String, Integer> columnIndexes(Cursor cursor) {
        Map<String, Integer> map = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            // Lower-casing with Locale.ROOT keeps matching independent of the device locale. If
            // two columns share a name, the later index wins.
            map.put(names[i].toLowerCase(Locale.ROOT), i);
        }
        return map;
    }

    public static <T> List<T> cursorToList(Class<T> cls, Cursor cursor) {
        List<T> list = new ArrayList<>();
        Map<String, Integer> indexes = columnIndexes(cursor);
        List<Field> fields = getFields(cls);
        try {
            // Reads from the cursor's current position onward, with a new instance for each row.
            while (cursor.moveToNext()) {
                T bean = getNewInstance(cls);
                for (Field f : fields) {
                    AField a = f.getAnnotation(AField.class);
                    Integer index = indexes.get(a.fieldName().toLowerCase(Locale.ROOT));
                    // Absent or NULL columns are skipped, leaving the field at whatever the new
                    // instance holds.
                    if (index != null && !cursor.isNull(index)) {
                        f.set(bean, read(cursor, index, f.getType(), a));
                    }
                }
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> type, AField a) {
        if (type == String.class) {
            return c.getString(i);
        }
        if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        }
        if (type == long.class || type == Long.class) {
            return c.getLong(i);
        }
        if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        }
        if (type == float.class || type == Float.class) {
            return c.getFloat(i);
        }
        if (type == short.class || type == Short.class) {
            return c.getShort(i);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Booleans are read as text: "1" or "true" in any case gives true, and anything else
            // false. A stored 1 reads back as "1".
            String s = c.getString(i);
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        if (type == byte[].class) {
            return c.getBlob(i);
        }
        if (type == Date.class) {
            // Integer storage is taken as epoch milliseconds. Text is parsed with the field's
            // form, then DateUtils' date-time pattern, then its date-only pattern, and the result
            // stays null if none yields a date.
            if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                return new Date(c.getLong(i));
            }
            String s = c.getString(i);
            Date d = DateUtils.getDateByFormat(s, a.form());
            if (d == null) {
                d = DateUtils.getDateByFormat(s, DateUtils.dateFormatYMDHMS);
            }
            return d != null ? d : DateUtils.getDateByFormat(s, DateUtils.dateFormatYMD);
        }
        if (type.isEnum()) {
            // Stored names are looked up with Enum.valueOf, which throws IllegalArgumentException
            // for a name that is not a constant.
            return Enum.valueOf((Class<Enum>) type, c.getString(i));
        }
        return c.getString(i);
    }

    /**
     * 游标转Map列表（列名保持查询中的大小写）
     */
    public static List<Map<String, Object>> cursorToMapList(Cursor cursor) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] names = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                // Each row is a new LinkedHashMap in column order. A repeated column name keeps
                // its first position but takes the later value.
                map.put(names[i], value(cursor, i));
            }
            list.add(map);
        }
        return list;
    }

    public static Object value(Cursor c, int i) {
        // Integers come back as Long and reals as Double, whatever the declared column type. Text
        // and any other storage class come back as String.
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return c.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(i);
            case Cursor.FIELD_TYPE_BLOB:
                return c.getBlob(i);
            default:
                return c.getString(i);
        }
    }
}

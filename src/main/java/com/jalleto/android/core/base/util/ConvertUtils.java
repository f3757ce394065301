/*
 * Converts loosely typed values into int, long, double, float or boolean, returning a default
 * instead of throwing. Numbers and Booleans are used directly. Anything else goes through text(),
 * which trims its toString() and maps empty or "null" text to null, and that yields the default.
 * Also holds the lowercase hex encoder used by Md5Utils and EncryptUtils.
 */
package com.jalleto.android.core.base.util;

/**
 * 类型转换工具类：null或格式错误时返回默认值
 */
public final class ConvertUtils {

    /**
     * Indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ConvertUtils() {
    }

    private static String text(Object obj) {
        if (obj == null) {
            return null;
        }
        String s = obj.toString().trim();
        // The literal text null in any case counts as missing, so "NULL" and " null " both give
        // the default.
        return s.isEmpty() || "null".equalsIgnoreCase(s) ? null : s;
    }

    public static int objectToInt(Object obj) {
        return objectToInt(obj, 0);
    }

    public static int objectToInt(Object obj, int defValue) {
        if (obj instanceof Number) {
            // intValue narrows: a Double 2.9 becomes 2, and a Long above Integer.MAX_VALUE wraps
            // around.
            return ((Number) obj).intValue();
        }
        String s = text(obj);
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Fallback for decimal text: "12.7" fails parseInt, parses as a double and truncates
            // to 12, and "1e3" gives 1000. The cast clamps values beyond int range to
            // Integer.MAX_VALUE or MIN_VALUE.
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long objectToLong(Object obj) {
        return objectToLong(obj, 0L);
    }

    public static long objectToLong(Object obj, long defValue) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        String s = text(obj);
        if (s == null) {
            return defValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Same decimal fallback as objectToInt, truncating toward zero, so "-3.9" gives
                // -3.
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static double objectToDouble(Object obj) {
        return objectToDouble(obj, 0.0);
    }

    public static double objectToDouble(Object obj, double defValue) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        String s = text(obj);
        if (s == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float objectToFloat(Object obj) {
        return objectToFloat(obj, 0f);
    }

    public static float objectToFloat(Object obj, float defValue) {
        // Delegates to the double path. The float default widens exactly and narrows back to the
        // same value.
        return (float) objectToDouble(obj, defValue);
    }

    public static boolean objectToBoolean(Object obj) {
        return objectToBoolean(obj, false);
    }

    /**
     * true/1/yes/y为真，false/0/no/n为假，其余返回默认值
     */
    public static boolean objectToBoolean(Object obj, boolean defValue) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            // Any nonzero number is true, so 0.5 gives true.
            return ((Number) obj).doubleValue() != 0;
        }
        String s = text(obj);
        if (s == null) {
            return defValue;
        }
        // Lowercasing lets "TRUE", "Yes" and "Y" match the lists below.
        s = s.toLowerCase();
        if ("true".equals(s) || "1".equals(s) || "yes".equals(s) || "y".equals(s)) {
            return true;
        }
        if ("false".equals(s) || "0".equals(s) || "no".equals(s) || "n".equals(s)) {
            return false;
        }
        return defValue;
    }

    static String bytes2Hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first. The & 0x0f drops the sign bits that >> copies for
            // negative bytes, so byte -1 (0xff) gives "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}

/*
 * Returns the value of one attribute of a queried map feature, looked up by the attribute's
 * display name. In online mode the display name is used directly as the key into the attribute
 * map. Offline, it is first matched case-insensitively against the feature's field list to find
 * the column name. The column's value is returned as text, or is translated through getAttrAlias
 * when the field has a dictionary type. The result is an empty string when nothing matches or the
 * value is null.
 */
package com.jalleto.android.frame.phone.base.map.utils;

import android.content.Context;

import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.query.bean.QueryFieldInfo;

import java.util.Map;

/**
 * Title: 根据查询结果内容获取对应图形要素属性信息<br>
 */

public class QueryFeatureUtils {

    /**
     * 获取指定属性的值
     *
     * @param context     上下文
     * @param featureInfo 查询到的图形要素
     * @param fieldAlias  属性的显示名称
     * @return 属性值
     */
    public static String getFeatureAttrs(Context context, QueryFeatureInfo featureInfo, String fieldAlias) {
        String value = "";
        if (MapLayerMode.isOnlineMode(context)) {
            Map<String, Object> map = featureInfo.getAttrMap();
            // A missing key and a null value both leave the empty default.
            if (map.get(fieldAlias) != null) {
                value = String.valueOf(map.get(fieldAlias));
            }
        } else {
            if ("图形对象ID".equalsIgnoreCase(fieldAlias)) {
                // Skips the field list: the raw FEATID entry is cast to String and returned, and
                // it may be null.
                return (String) featureInfo.getAttrMap().get("FEATID");
            }
            //获取当前属性的字段名称
            String fieldName = null;
            String dictType = null;
            String fieldType = null;
            // There is no break, so when several fields share a display name the last one wins.
            for (QueryFieldInfo fieldInfo : featureInfo.getFieldList()) {
                String displayName = fieldInfo.getDisplayName();
                // A null alias never matches, so the method returns "".
                if (fieldAlias != null && fieldAlias.equalsIgnoreCase(displayName)) {
                    fieldName = fieldInfo.getColumnName();
                    dictType = fieldInfo.getDictType();
                    fieldType = fieldInfo.getColumnType();
                }
            }
            // For example, a field with display name "D", column "C" and no dictionary type, and
            // an attribute map holding C=100, gives "100".
            if (fieldName != null) {
                Map<String, Object> map = featureInfo.getAttrMap();
                if (StringUtils.isEmpty (dictType)) {
                    if (map.get(fieldName) != null) {
                        value = String.valueOf(map.get(fieldName));
                    }
                } else {
                    // A dictionary type is present, so the stored code is replaced by its
                    // translated alias instead of being returned as is.
                    value = featureInfo.getAttrAlias(fieldName, dictType);
                }
            }
        }
        return value;
    }

}

/*
 * Turns objects whose class carries @ATable into org.json objects, reading by reflection only the
 * declared fields marked @AField. Each JSON key is the annotation's fieldName, lower-cased unless
 * toLowerCase is false; the overloads without the flag lower-case. Date fields become epoch
 * milliseconds, and other values are put as read. The list overloads pass each element through
 * object2JsonObject into a JSONArray, and the string overloads call toString on the result.
 */
package com.jalleto.android.frame.phone.order.json;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsenObject2Json {
    public static String object2Json(Object object){
        return object2Json(object,true);
    }

    public static String object2Json(Object object,boolean toLowerCase){
        if(object==null){
            return null;
        }
        return object2JsonObject(object,toLowerCase).toString();
    }

    public static String object2Json(List<?> list){
        return object2Json(list,true);
    }

    public static String object2Json(List<?> list,boolean toLowerCase){
        return object2JsonArray(list,toLowerCase).toString();
    }

    public static JSONArray object2JsonArray(List<?> list){
        return object2JsonArray(list,true);
    }

    public static JSONArray object2JsonArray(List<?> list,boolean toLowerCase){
        JSONArray jsonArray = new JSONArray();
        for (Object object:list){
            jsonArray.put(object2JsonObject(object,toLowerCase));
        }
        return jsonArray;
    }

    public static JSONObject object2JsonObject(Object object){
        return object2JsonObject(object,true);
    }

    public static JSONObject object2JsonObject(Object object,boolean toLowerCase){
        if(object==null){
            return null;
        }
        if (object.getClass().isAnnotationPresent(ATable.class)){
            ATable aTable = object.getClass().getAnnotation(ATable.class);
            String tableName = aTable.tableName();
            JSONObject jsonObject = new JSONObject();
            //反射获取字段信息
            Field [] fields=object.getClass().getDeclaredFields();
            String fieldName=null;
            Object value=null;
            for (Field f:fields){
                //存在注解
                if(f.isAnnotationPresent(AField.class)){
                    AField aField  = f.getAnnotation(AField.class);
                    //获取字段名称
                    fieldName = aField.fieldName();
                    if(toLowerCase){
                        fieldName = fieldName.toLowerCase();
                    }
                    //设置私有成员可读
                    f.setAccessible(true);
                    //根据类型取值
                    try {
                        if(f.getType()==Date.class){
                            Date date = (Date) f.get(object);
                            if(date!=null){
                                // Example: a Date holding 1500 ms after the epoch is written as
                                // the number 1500.
                                value = date.getTime();
                            }else{
                                value = null;
                            }
                        }else {
                            value = f.get(object);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // A read failure puts null for this key instead of stopping the whole
                        // object.
                        value=null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        value=null;
                    }
                    try {
                        // JSONObject.put with a null value removes the key, so null fields are
                        // absent from the output rather than written as JSON null.
                        jsonObject.put(fieldName,value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // put throws JSONException for non-finite numbers such as a NaN double. It
                        // is rethrown unchecked with only its message.
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }
            return jsonObject;
        }
        throw new RuntimeException("Class has no ATable Annotation!");
    }
}

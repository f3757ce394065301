/*
 * Builds objects of a given class from org.json data, creating the instance through
 * TableConfigUtils. Each declared @AField field is filled from the key named by the annotation's
 * fieldName, lower-cased unless toLowerCase is false. The string and array entry points parse
 * first and delegate to jsonObject2Object, which does all the field mapping. Every public method
 * is synchronized static, so calls run one at a time on the class. Parse failures are printed and
 * swallowed rather than thrown.
 */
package com.jalleto.android.frame.phone.order.json;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.utils.TableConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2AsenObject {

	public synchronized static <T> T json2Object(Class<T> clazz, String jsonStr) {
		return json2Object(clazz, jsonStr, true);
	}

	/**
	 * json转成bean
	 *
	 * @param jsonStr 数据来源json
	 */
	public synchronized static <T> T json2Object(Class<T> clazz, String jsonStr, boolean toLowerCase) {
		// Malformed JSON text returns null instead of throwing.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			return jsonObject2Object(clazz, jsonObject, toLowerCase);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized static <T> T jsonObject2Object(Class<T> clazz, JSONObject jsonObject) {
		return jsonObject2Object(clazz, jsonObject, true);
	}

	/**
	 * json转成bean
	 *
	 * @param jsonObject 数据来源json对象
	 */
	public synchronized static <T> T jsonObject2Object(Class<T> clazz, JSONObject jsonObject, boolean toLowerCase) {
		// t stays null if instantiation fails, and null is then returned.
		T t = null;
		try {
			t = TableConfigUtils.getNewInstance(clazz);
			Field[] fields = clazz.getDeclaredFields();
			AField field;
			String fieldName = null;

			Object value = null;
			for (Field f : fields) {
				// 是否存在注解
				if (f.isAnnotationPresent(AField.class)) {
					// 设置可读
					if (!f.isAccessible()) {
						f.setAccessible(true);
					}
					// 获取变量注解值
					field = f.getAnnotation(AField.class);
					fieldName = field.fieldName();
					if (toLowerCase) {
						fieldName = fieldName.toLowerCase();
					}
					// opt gives null for a missing key, but an explicit JSON null comes back as
					// JSONObject.NULL. For a numeric field its text null fails to parse and the
					// field keeps its initial value; a String field receives the text null.
					value = jsonObject.opt(fieldName);
					// 不同数据类型进行数据赋值
					if (f.getType() == Integer.class || f.getType() == int.class) {// 检测变量类型
						try {
							if (value == null) {
								// A missing key writes 0, even into an Integer field. Unparseable
								// text is caught below and leaves the field's initial value.
								value = 0;
							} else if (!(value instanceof Integer)) {
								// Non-Integer values go through their text. A Double 12.5 gives
								// 12.5, which fails to parse, so fractional numbers do not fill
								// int fields.
								value = Integer.valueOf(value.toString());
							}
							f.set(t, value);// 赋值
						} catch (NumberFormatException e) {
							// 数字格式异常,不需处理异常处置策略,不赋值即为默认值
							// 0
						}
					} else if (f.getType() == Double.class || f.getType() == double.class) {// 检测变量类型
						try {
							if (value == null) {
								value = 0d;
							} else if (!(value instanceof Double)) {
								value = Double.valueOf(value.toString());
							}
							f.set(t, value);// 赋值
						} catch (NumberFormatException e) {
							// 数字格式异常,不需处理异常处置策略,不赋值即为默认值
							// 0.00
						}
					} else if (f.getType() == Long.class || f.getType() == long.class) {// 检测变量类型
						try {
							if (value == null) {
								value = 0L;
							} else if (!(value instanceof Long)) {
								// An Integer from the JSON is not a Long, so it goes through its
								// text: 42 becomes 42L.
								value = Long.valueOf(value.toString());
							}
							f.set(t, value);// 赋值
						} catch (NumberFormatException e) {
							// 数字格式异常,不需处理异常处置策略,不赋值即为默认值
							// 00
						}
					} else if (f.getType() == Float.class || f.getType() == float.class) {// 检测变量类型
						try {
							if (value == null) {
								value = 0f;
							} else if (!(value instanceof Float)) {
								value = Float.valueOf(value.toString());
							}
							f.set(t, value);// 赋值
						} catch (NumberFormatException e) {
							// 数字格式异常,不需处理异常处置策略,不赋值即为默认值
							// 0.
						}
					} else if (f.getType() == Date.class) {
						// 日期处理
						try {
							// Only a Long or numeric String is read as epoch milliseconds. Any
							// other type, such as an Integer, leaves times at 0 and the field
							// null.
							long times = 0;
							if (value != null) {
								if (value instanceof Long) {
									times = (Long) value;
								} else if (value instanceof String) {
									// Long.valueOf throws NumberFormatException, a subclass of
									// IllegalArgumentException, so bad text lands in the catch
									// below.
									times = Long.valueOf((String) value);
								}
							}
							// "times":0时默认为空,则将默认值置为空
							f.set(t, times == 0 ? null : new Date(times));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							// 日期转换错误,将默认值置为"1970年1月1日0时"
							f.set(t, new Date(0));
						}
					} else if (f.getType() == String.class) {
						// Any JSON value is kept as its text, for example the number 5 becomes
						// "5".
						f.set(t, value == null ? null : value.toString());
					} else {
						// If the value's type does not match the field, f.set throws
						// IllegalArgumentException, and the field keeps its default value.
						try {
							f.set(t, value);// 赋值
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}

			}
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
			// Reflection failures are only printed. If one happens after creation, the partly
			// filled instance is still returned.
			e.printStackTrace();
		}
		return t;
	}

	public synchronized static <T> List<T> json2Array(Class<T> clazz, String jsonStr) {
		return json2Array(clazz, jsonStr, true);
	}

	/**
	 * json转成集合数组
	 *
	 * @param jsonStr 数据来源json
	 */
	public synchronized static <T> List<T> json2Array(Class<T> clazz, String jsonStr, boolean toLowerCase) {
		// Malformed array text returns an empty list, never null.
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			return jsonArray2Array(clazz, jsonArray, toLowerCase);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}

	public synchronized static <T> List<T> jsonArray2Array(Class<T> clazz, JSONArray jsonArray) {
		return jsonArray2Array(clazz, jsonArray, true);
	}

	/**
	 * jsonArray转成集合数组
	 *
	 * @param jsonArray 数据来源json
	 */
	public synchronized static <T> List<T> jsonArray2Array(Class<T> clazz, JSONArray jsonArray, boolean toLowerCase) {
		List<T> list = new ArrayList<>();
		if (jsonArray == null) {
			return list;
		}
		T t;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws if an element is not an object. The catch is outside the
				// loop, so the list then holds only the elements converted before it.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// 将新的实例添加至数组
				t = jsonObject2Object(clazz, jsonObject, toLowerCase);
				// Elements whose instance could not be created are skipped, so the list can be
				// shorter than the array.
				if (t != null) {
					list.add(t);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}

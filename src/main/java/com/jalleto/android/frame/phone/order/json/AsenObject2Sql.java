/*
 * Builds SQL insert and update statements as text from objects whose class carries @ATable. The
 * annotation's table name is used, and each declared @AField field's fieldName becomes a column.
 * Values are read by reflection. Strings and other objects become single-quoted literals with
 * embedded quotes doubled, and Date values become to_date calls. A null value is written as the
 * bare word null. Update statements put non-id fields in the set list and join id fields with and
 * in the where clause.
 */
package com.jalleto.android.frame.phone.order.json;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.lang.reflect.Field;
import java.util.Date;

public class AsenObject2Sql {

	/**
	 * bean转成insert语句
	 *
	 * @throws RuntimeException
	 */
	public static String getInsertString(Object t) {
		// A null bean returns null. A class without @ATable throws RuntimeException.
		if (t == null) {
			return null;
		}
		if (t.getClass().isAnnotationPresent(ATable.class)) {
			ATable aTable = t.getClass().getAnnotation(ATable.class);
			// 获取表名称
			String tableName = aTable.tableName();
			// 拼成字段名称
			StringBuilder builder = new StringBuilder();
			// 生成insert语句
			builder.append("insert into");
			builder.append(" ");
			builder.append(tableName);
			builder.append(" ");
			// 生命变量
			Field[] fields = t.getClass().getDeclaredFields();
			StringBuffer buffer1 = null;
			StringBuffer buffer2 = null;
			String fieldName = null;
			String fieldValue = null;
			// Columns and values are appended in the same pass, so their positions stay aligned.
			// Their order is whatever getDeclaredFields returns.
			for (Field f : fields) {
				// 是否存在注解
				if (f.isAnnotationPresent(AField.class)) {
					// 获取变量注解值
					AField field = f.getAnnotation(AField.class);
					fieldName = field.fieldName();
					// The buffer is created only at the first annotated field. A class with no
					// @AField fields therefore yields just the insert into header with no column
					// or value lists.
					if (buffer1 == null) {
						buffer1 = new StringBuffer("(");
					} else {
						buffer1.append(",");
					}
					buffer1.append(fieldName);
					// 设置私有成员可读
					f.setAccessible(true);
					// 根据类型取值
					try {
						if (f.getType() == Date.class) {
							Date date = (Date) f.get(t);
							if (date != null) {
								// The Java pattern and the SQL pattern describe the same
								// year-month-day hour-minute-second layout, so to_date reads the
								// text back to the same second.
								fieldValue = "to_date('"+DateUtils.getStringByFormat(date,"yyyy-MM-dd HH:mm:ss")+"','yyyy-mm-dd hh24:mi:ss')";
							}else {
								fieldValue = null;
							}
						} else {
							Object value = f.get(t);
							if(value!=null) {
								// Example: the text it's becomes 'it''s'. Numbers are quoted too,
								// so 5 becomes '5'.
								fieldValue = "'" + value.toString().replace("'", "''") + "'";
							}else {
								fieldValue = null;
							}
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						fieldValue = null;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						fieldValue = null;
					}
					if (buffer2 == null) {
						buffer2 = new StringBuffer("(");
					} else {
						buffer2.append(",");
					}
					// A null fieldValue appends the text null, which SQL reads as the null
					// literal.
					buffer2.append(fieldValue);
				}
			}
			if (buffer1 != null) {
				buffer1.append(")");
				builder.append(buffer1);
			}
			if (buffer2 != null) {
				buffer2.append(")");
				builder.append(" ");
				builder.append("VALUES");
				builder.append(" ");
				builder.append(buffer2);
			}
			// Example: fields a = 1 and b = null in table T give insert into T (a,b) VALUES
			// ('1',null).
			return builder.toString();
		}
		throw new RuntimeException("Class has no ATable Annotation!");
	}

	public static String getUpdateString(Object t) {
		if (t == null) {
			return null;
		}
		if (t.getClass().isAnnotationPresent(ATable.class)) {
			ATable aTable = t.getClass().getAnnotation(ATable.class);
			// 获取表名称
			String tableName = aTable.tableName();
			// 拼成字段名称
			StringBuffer buffer = new StringBuffer();
			// 生成update语句
			buffer.append("update");
			buffer.append(" ");
			buffer.append(tableName);
			buffer.append(" ");
			buffer.append("set");
			buffer.append(" ");
			// 生命变量
			Field[] fields = t.getClass().getDeclaredFields();
			AField field;
			StringBuffer buffer1 = null;
			StringBuffer buffer2 = null;
			String fieldName = null;
			String fieldValue = null;

			for (Field f : fields) {
				// 是否存在注解
				if (f.isAnnotationPresent(AField.class)) {
					// 获取变量注解值
					field = f.getAnnotation(AField.class);
					fieldName = field.fieldName();
					// 设置私有成员可读
					f.setAccessible(true);
					// 根据类型取值
					try {
						if (f.getType() == Date.class) {
							Date date = (Date) f.get(t);
							if (date != null) {
								fieldValue = "to_date('"+DateUtils.getStringByFormat(date,"yyyy-MM-dd HH:mm:ss")+"','yyyy-mm-dd hh24:mi:ss')";
							}else {
								fieldValue = null;
							}
						} else {
							Object value = f.get(t);
							if(value!=null) {
								fieldValue = "'" + value.toString().replace("'", "''") + "'";
							}else {
								fieldValue = null;
							}
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						fieldValue = null;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						fieldValue = null;
					}
					// Several id fields are joined with and, for example id = '7' and code = 'x'.
					if (field.id()) {
						if (buffer1 == null) {
							buffer1 = new StringBuffer(fieldName + " = " + fieldValue);
						} else {
							buffer1.append(" and ");
							buffer1.append(fieldName);
							buffer1.append(" = ");
							buffer1.append(fieldValue);
						}
					} else {
						if (buffer2 == null) {
							buffer2 = new StringBuffer(fieldName + " = " + fieldValue);
						} else {
							buffer2.append(",");
							buffer2.append(fieldName);
							buffer2.append(" = ");
							buffer2.append(fieldValue);
						}
					}
				}
			}
			// If every annotated field is an id, no set list is written. With no id fields, no
			// where clause is added.
			if (buffer2 != null) {
				buffer.append(buffer2);
			}
			if (buffer1 != null) {
				buffer.append(" ");
				buffer.append("where");
				buffer.append(" ");
				buffer.append(buffer1);
			}
			// Example: id field id = 7 and field name = x in table T give update T set name = 'x'
			// where id = '7'.
			return buffer.toString();
		}
		throw new RuntimeException("Class has no ATable Annotation!");
	}

}

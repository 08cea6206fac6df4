/*
 * Collects instance fields by reflection for TagX, TagXUtil and SQLiteClient, calling
 * setAccessible on each so that private fields can be read and set. getFields walks up the
 * superclass chain, and getDeclaredFields handles one class.
 */
package com.elrotix.util.fields;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 取对象的实例字段 (非 static、非编译器生成), 都已设为可访问。
 */
public class FieldUtil {

	public static final List<Field> getFields(Object object) {
		return getFields(object.getClass());
	}

	/**
	 * 本类和父类的字段, 父类的在前; 到 java.* / android.* 的类为止, 不取系统类的字段。
	 */
	public static final List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Stops at the first class whose name starts with "java" or "android"; for B extends A
		// extends Object the result is A's fields, then B's. The prefix test also stops at
		// packages such as "javax".
		for (Class<?> c = clazz; c != null && !c.getName().startsWith("java") && !c.getName().startsWith("android"); c = c.getSuperclass()) {
			fields.addAll(0, getDeclaredFields(c));
		}
		return fields;
	}

	/** 只取本类声明的字段 */
	public static final List<Field> getDeclaredFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			// Static and synthetic fields, such as an inner class's outer reference, are left out.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}

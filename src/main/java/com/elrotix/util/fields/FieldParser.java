/*
 * Maps a type to a parser that turns text back into a value; the fixed parsers sit in a static
 * table filled once by the static block, while enums get a new parser on each call. TagX, TagXUtil
 * and SQLiteClient treat a non-null result as the test for a value written as plain text, so
 * adding a type here changes how those classes store it.
 */
package com.elrotix.util.fields;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 把文本转回简单类型的值 (字符串、数字、布尔、字符、枚举)。
 */
public abstract class FieldParser {

	/**
	 * Filled only by the static block, since put is private; primitive and wrapper classes share
	 * one parser.
	 */
	private static final HashMap<Class<?>, FieldParser> PARSERS = new HashMap<Class<?>, FieldParser>();

	public abstract Object parser(String text);

	/** 简单类型的字段给出解析器, 其他 (对象、列表) 为 null */
	public static final FieldParser get(Field field) {
		return get(field.getType());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static final FieldParser get(final Class<?> type) {
		// Enums are checked before the table, so any enum type gets a parser; valueOf needs the
		// exact constant name and throws IllegalArgumentException otherwise.
		if (type.isEnum()) {
			return new FieldParser() {
				public Object parser(String text) {
					return Enum.valueOf((Class) type, text);
				}
			};
		}
		// null for any other type, which callers take to mean an object, collection, map or array.
		return PARSERS.get(type);
	}

	private static void put(FieldParser parser, Class<?>... types) {
		for (Class<?> type : types) {
			PARSERS.put(type, parser);
		}
	}

	static {
		put(new FieldParser() {
			public Object parser(String text) {
				return text;
			}
		}, String.class);
		put(new FieldParser() {
			public Object parser(String text) {
				// Bad number text throws NumberFormatException, here and in the other number
				// parsers.
				return Integer.valueOf(text);
			}
		}, int.class, Integer.class);
		put(new FieldParser() {
			public Object parser(String text) {
				return Long.valueOf(text);
			}
		}, long.class, Long.class);
		put(new FieldParser() {
			public Object parser(String text) {
				return Short.valueOf(text);
			}
		}, short.class, Short.class);
		put(new FieldParser() {
			public Object parser(String text) {
				return Byte.valueOf(text);
			}
		}, byte.class, Byte.class);
		put(new FieldParser() {
			public Object parser(String text) {
				return Float.valueOf(text);
			}
		}, float.class, Float.class);
		put(new FieldParser() {
			public Object parser(String text) {
				return Double.valueOf(text);
			}
		}, double.class, Double.class);
		// SQLite 的整数列可能给出 1/0
		put(new FieldParser() {
			public Object parser(String text) {
				// "TRUE" and "1" give true; "0", "yes" or an empty string give false.
				return "true".equalsIgnoreCase(text) || "1".equals(text);
			}
		}, boolean.class, Boolean.class);
		put(new FieldParser() {
			public Object parser(String text) {
				// Only the first character is kept; an empty string throws
				// StringIndexOutOfBoundsException.
				return text.charAt(0);
			}
		}, char.class, Character.class);
	}
}

package com.elrotix.android.sqlx;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * 一列的名字、类型和是否主键: 整数和布尔为 INTEGER, 小数为 REAL, 其余 (字符串、枚举、以 TagX 文本存的对象和列表) 为 TEXT。
 */
public class SQLiteDataType {

	public boolean primaryKey;
	public String name;
	public String type;

	/** 不建列的类型 (Object 和列表、Map 以外的接口, 如监听器) 为 null */
	public static final String getSQLiteType(Class<?> clazz) {
		// boolean and Boolean count as INTEGER; char and String fall through to TEXT.
		if (clazz == int.class || clazz == Integer.class || clazz == long.class || clazz == Long.class || clazz == short.class || clazz == Short.class
				|| clazz == byte.class || clazz == Byte.class || clazz == boolean.class || clazz == Boolean.class)
			return "INTEGER";
		if (clazz == float.class || clazz == Float.class || clazz == double.class || clazz == Double.class)
			return "REAL";
		// Collection and Map interfaces such as List still get TEXT, where the value is kept as
		// TagX markup.
		if (clazz == Object.class || clazz.isInterface() && !Collection.class.isAssignableFrom(clazz) && !Map.class.isAssignableFrom(clazz))
			return null;
		return "TEXT";
	}

	public static final String getSQLiteType(Field field) {
		return getSQLiteType(field.getType());
	}

	/** 由 PRAGMA table_info 的一行建立 */
	public static final SQLiteDataType create(boolean primaryKey, String name, String type) {
		SQLiteDataType dataType = new SQLiteDataType();
		dataType.primaryKey = primaryKey;
		dataType.name = name;
		dataType.type = type;
		return dataType;
	}

	public static final SQLiteDataType create(Field field) {
		SQLite lite = field.getAnnotation(SQLite.class);
		// ID counts as a primary key just like PRIMARY_KEY; a field without the annotation is
		// never a primary key.
		return create(lite != null && (lite.ID() || lite.PRIMARY_KEY()), field.getName(), getSQLiteType(field));
	}

	/** 类型 (不分大小写) 和主键都相同 */
	public boolean isSame(SQLiteDataType other) {
		// A null own type never matches; "integer" matches "INTEGER", but an INTEGER primary key
		// does not match a plain INTEGER column.
		return other != null && primaryKey == other.primaryKey && type != null && type.equalsIgnoreCase(other.type);
	}
}

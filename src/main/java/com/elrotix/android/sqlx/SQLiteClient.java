/*
 * Reads and writes objects as table rows over one SQLiteDatabase, using the class's simple name as
 * the table name and each field with an SQLite column type as a column. Both insertOrUpdate and
 * query first call checkTable so the table matches the class, then use getColumns so fields and
 * columns share one order. Values are written as strings: FieldParser-simple values through
 * String.valueOf, others as unformatted TagX markup, and query reverses this per field. The
 * listener map is static, so it is shared by every client and keyed only by field name.
 */
package com.elrotix.android.sqlx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrotix.util.fields.FieldParser;
import com.elrotix.util.fields.FieldUtil;
import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个打开的数据库 (SQLiteUtil.openClient): 表与 SQLiteUtil 相同, 一个类一张表, 一个字段一列; 简单值存为文字, 其他字段存为 TagX 文本。
 */
public class SQLiteClient {

	/** 字段名 -> 读取该字段时代替类型转换的监听, 对所有表有效 */
	private static final HashMap<String, TagXUtil.OnParserListener> LISTENERS = new HashMap<String, TagXUtil.OnParserListener>();

	private SQLiteDatabase database;

	public SQLiteClient(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Registering a listener under a field name makes query hand that column's parsed tag to the
	 * listener instead of setting the field; a second call with the same name replaces the first.
	 */
	public static final synchronized void setOnParserListener(String tag, TagXUtil.OnParserListener listener) {
		LISTENERS.put(tag, listener);
	}

	public void checkTable(Class<?> clazz) {
		SQLiteUtil.checkTable(database, clazz);
	}

	public void close() {
		database.close();
	}

	/**
	 * Deletes every row (null where clause) and returns how many were removed; unlike the other
	 * methods it does not check the table first.
	 */
	public int deleteAll(Class<?> clazz) {
		return database.delete(clazz.getSimpleName(), null, null);
	}

	/**
	 * Keeps the fields, superclass fields first, whose type maps to a column type; Object fields
	 * and interfaces other than collections and maps are left out. This list order is the column
	 * order query relies on.
	 */
	static List<Field> getColumns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : FieldUtil.getFields(clazz)) {
			if (SQLiteDataType.getSQLiteType(field) != null)
				fields.add(field);
		}
		return fields;
	}

	/** 有符合 where 的行就更新它, 没有就插入一行 */
	public void insertOrUpdate(Object object, SQLiteWhere where) {
		Class<?> clazz = object.getClass();
		checkTable(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field field : getColumns(clazz)) {
				Object value = field.get(object);
				// A null field writes SQL NULL, which query later skips, so the new object keeps
				// that field's default value.
				if (value == null)
					values.putNull(field.getName());
				else
					values.put(field.getName(), FieldParser.get(field) != null ? String.valueOf(value) : new TagX(value).toString(false));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// Every matching row is updated; only when none matched is a new row inserted.
		if (database.update(clazz.getSimpleName(), values, where.toString(), null) == 0)
			database.insert(clazz.getSimpleName(), null, values);
	}

	/**
	 * 第一条符合 where 的行, 没有则为 null。字段名有监听的列交给监听 (参数为新对象和该列解析出的标签), 其余按字段的类型 (含泛型) 转换。
	 */
	public <T> T query(Class<T> clazz, SQLiteWhere where) {
		checkTable(clazz);
		List<Field> fields = getColumns(clazz);
		String[] columns = new String[fields.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = fields.get(i).getName();
		}
		// The final "1" is the LIMIT, so only the first matching row is read; the cursor's column
		// i is field i of getColumns.
		Cursor cursor = database.query(clazz.getSimpleName(), columns, where.toString(), null, null, null, null, "1");
		try {
			if (!cursor.moveToFirst())
				return null;
			// Needs an accessible no-argument constructor; a failure here or in any field
			// conversion is caught below, printed and returned as null.
			T object = clazz.newInstance();
			for (int i = 0; i < columns.length; i++) {
				Field field = fields.get(i);
				String value = cursor.getString(i);
				if (value == null)
					continue;
				// A listener wins over the field's own type: a field with a listener gets
				// onUnknowTag(object, parsed tag) and is not set here.
				TagXUtil.OnParserListener listener = LISTENERS.get(field.getName());
				FieldParser parser = FieldParser.get(field);
				if (listener != null)
					listener.onUnknowTag(object, TagXUtil.parseTag(value));
				else if (parser != null)
					field.set(object, parser.parser(value));
				else
					field.set(object, TagXUtil.toObject(TagXUtil.parseTag(value), field.getGenericType()));
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return when no row matches.
			cursor.close();
		}
	}
}

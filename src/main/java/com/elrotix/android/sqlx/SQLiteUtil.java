package com.elrotix.android.sqlx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrotix.util.fields.FieldParser;
import com.elrotix.util.fields.FieldUtil;
import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SQLiteUtil {

	/**
	 * Set by init and read by open; calling open before init dereferences null.
	 */
	private static Context context;

	/**
	 * Used as a set of classes already checked in this process, with each key mapped to itself;
	 * only synchronized static methods touch it, so the class lock guards it.
	 */
	private static final HashMap<Class<?>, Class<?>> CHECK_TABLE_MAP = new HashMap<Class<?>, Class<?>>();

	public static final synchronized void init(Context context) {
		SQLiteUtil.context = context;
	}

	public static final synchronized SQLiteDatabase open(String db) {
		return context.openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
	}

	/**
	 * Uses the context passed in, not the one stored by init, so it works without init.
	 */
	public static final synchronized SQLiteClient openClient(Context context, String db) {
		return new SQLiteClient(context.openOrCreateDatabase(db, Context.MODE_PRIVATE, null));
	}

	public static final synchronized void close(SQLiteDatabase database) {
		database.close();
	}

	public static final synchronized void dropTable(SQLiteDatabase database, Class<?> clazz) {
		StringBuffer buffer = new StringBuffer("DROP TABLE ").append(clazz.getSimpleName());
		database.execSQL(buffer.toString());
		// The next checkTable creates the table again.
		CHECK_TABLE_MAP.remove(clazz);
	}

	public static final synchronized void createTable(SQLiteDatabase database, Class<?> clazz) {
		List<Field> fields;
		boolean skipSupperClazz = false;
		if (skipSupperClazz)
			fields = FieldUtil.getDeclaredFields(clazz);
		else
			fields = FieldUtil.getFields(clazz);

		// The table name is the simple name, so two classes with the same simple name in different
		// packages share one table.
		StringBuffer buffer = new StringBuffer("CREATE ").append("TABLE IF NOT EXISTS ").append(clazz.getSimpleName());
		buffer.append("(");
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			SQLite fileLite = field.getAnnotation(SQLite.class);
			String type = SQLiteDataType.getSQLiteType(field.getType());
			// Fields whose type SQLiteDataType cannot map get no column; a comma goes before every
			// column but the first.
			if (type != null) {
				if (buffer.charAt(buffer.length() - 1) != '(') {
					buffer.append(",");
				}
				// getSQLiteInfo returns an empty string for an unannotated field, which leaves
				// only a trailing space after the type.
				buffer.append(field.getName()).append(" ").append(type).append(" ").append(getSQLiteInfo(fileLite));
			}
		}

		buffer.append(")");
		database.execSQL(buffer.toString());
	}

	public static final synchronized void checkTable(SQLiteDatabase database, Class<?> clazz) {

		// Only the first call per class reaches the database; later calls return at once.
		if (!CHECK_TABLE_MAP.containsKey(clazz)) {
			System.out.println("checkTable : " + clazz.getSimpleName());
			// table_info returns one row per existing column, so an empty cursor means the table
			// does not exist yet.
			Cursor cursor = database.rawQuery("PRAGMA table_info(" + clazz.getSimpleName() + ")", null);
			if (cursor != null && cursor.moveToFirst()) {
				Hashtable<String, SQLiteDataType> exsitMap = new Hashtable<String, SQLiteDataType>();
				do {
					String name = cursor.getString(cursor.getColumnIndex("name"));
					SQLiteDataType dataType = SQLiteDataType.create(cursor.getInt(cursor.getColumnIndex("pk")) == 1, name, cursor.getString(cursor.getColumnIndex("type")));
					exsitMap.put(name, dataType);
				} while (cursor.moveToNext());
				List<Field> fields = FieldUtil.getFields(clazz);
				for (Field field : fields) {
					// Removing matched names leaves exsitMap holding only columns that no longer
					// have a field; those columns stay in the table untouched.
					SQLiteDataType dataType = exsitMap.remove(field.getName());
					SQLite lite = field.getAnnotation(SQLite.class);
					if (dataType != null) {
						SQLiteDataType fieldDataType = SQLiteDataType.create(field);
						dataType.isSame(fieldDataType);
					} else {
						// A field without a column is added with ALTER TABLE ADD COLUMN, keeping only
						// its CHECK constraint.
						addColumn(database, clazz, field, lite);
					}
				}

			} else {
				createTable(database, clazz);
			}
			if (cursor != null) {
				cursor.close();
			}

			// The class is marked after either branch, so a table created here is not inspected
			// again.
			CHECK_TABLE_MAP.put(clazz, clazz);
		}

	}

	private final static void addColumn(SQLiteDatabase database, Class<?> clazz, Field field, SQLite lite) {
		StringBuffer buffer = new StringBuffer("ALTER TABLE ");
		buffer.append(clazz.getSimpleName());
		buffer.append(" ADD COLUMN ");
		buffer.append(field.getName());
		buffer.append(" ");
		buffer.append(SQLiteDataType.getSQLiteType(field));
		buffer.append(" ");
		// SQLite refuses PRIMARY KEY, UNIQUE and NOT NULL (with no default) in ADD COLUMN.
		if (lite != null && lite.CHECK().length() > 0) {
			buffer.append("CHECK").append(" ").append(lite.CHECK());
		}
		database.execSQL(buffer.toString());
	}

	public final static void deleteColumn(SQLiteDatabase database, Class<?> clazz, Field field, SQLite lite){
		
	}
	

	/**
	 * ID stands for PRIMARY KEY AUTOINCREMENT and suppresses the separate PRIMARY_KEY and
	 * AUTO_INCREMENT flags, so neither keyword is written twice. For example, ID with NOT_NULL
	 * gives "PRIMARY KEY AUTOINCREMENT NOT NULL ". The CHECK text is appended raw, so it must
	 * carry its own parentheses, as in "(age > 0)".
	 */
	private static final String getSQLiteInfo(SQLite lite) {
		StringBuffer buffer = new StringBuffer();
		if (lite != null) {
			boolean id = false;
			if (lite.ID()) {
				buffer.append("PRIMARY KEY").append(" ").append("AUTOINCREMENT").append(" ");
				id = true;
			}

			if (lite.PRIMARY_KEY() && !id) {
				buffer.append("PRIMARY KEY").append(" ");
			}

			if (lite.AUTO_INCREMENT() && !id) {
				buffer.append("AUTOINCREMENT").append(" ");
			}

			if (lite.UNIQUE()) {
				buffer.append("UNIQUE").append(" ");
			}

			if (lite.NOT_NULL()) {
				buffer.append("NOT NULL").append(" ");
			}

			if (lite.CHECK().length() > 0) {
				buffer.append("CHECK").append(" ").append(lite.CHECK());
			}
		}
		return buffer.toString();
	}

	/**
	 * Only String, Integer, Float, Long and Double values are put; a null value or any other type
	 * is skipped without notice. Unlike query, this does not call checkTable first.
	 */
	public static final synchronized void insert(SQLiteDatabase database, Class<?> clazz, Param... params) {
		ContentValues contentValues = new ContentValues();
		for (Param param : params) {
			if (String.class.isInstance(param.value)) {
				contentValues.put(param.key, (String) param.value);
			} else if (Integer.class.isInstance(param.value)) {
				contentValues.put(param.key, (Integer) param.value);
			} else if (Float.class.isInstance(param.value)) {
				contentValues.put(param.key, (Float) param.value);
			} else if (Long.class.isInstance(param.value)) {
				contentValues.put(param.key, (Long) param.value);
			} else if (Double.class.isInstance(param.value)) {
				contentValues.put(param.key, (Double) param.value);
			}
		}
		database.insert(clazz.getSimpleName(), null, contentValues);
	}

	public static final synchronized int delete(SQLiteDatabase database, Class<?> clazz, Param... params) {
		StringBuffer stringBuffer = new StringBuffer();
		// Each param becomes "key=?", joined by AND, with the value bound as
		// String.valueOf(value). For example, params a and b give "a=? AND b=?". A null value
		// becomes "key IS NULL".
		List<String> whereArgs = new ArrayList<String>();
		for (int i = 0; i < params.length; i++) {
			Param param = params[i];
			if (param.value == null) {
				stringBuffer.append(param.key).append(" IS NULL").append(" AND ");
			} else {
				stringBuffer.append(param.key).append("=?").append(" AND ");
				whereArgs.add(String.valueOf(param.value));
			}
		}
		if (stringBuffer.length() > 0) // remove the trailing AND
			stringBuffer.delete(stringBuffer.length() - " AND ".length(), stringBuffer.length());

		return database.delete(clazz.getSimpleName(), stringBuffer.toString(), whereArgs.toArray(new String[whereArgs.size()]));
	}

	public static final synchronized void update(SQLiteDatabase database, Class<?> clazz, String whereClause, ContentValues contentValues) {
		// No bind arguments are passed, so the values must already be written into whereClause,
		// for example quoted by SQLiteWhere.toString.
		database.update(clazz.getSimpleName(), contentValues, whereClause, null);
	}

	public static final synchronized <T> T query(SQLiteDatabase database, Class<T> clazz, String whereCase) {
		// 首先检查表单的结构是否有修改 如果有修该 则尝试转换
		SQLiteUtil.checkTable(database, clazz);
		// Fields with no column (see createTable) are not queried.
		List<Field> fields = SQLiteClient.getColumns(clazz);
		// columns[i] is built from fields.get(i), so cursor index i maps to field i below.
		String[] columns = new String[fields.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = fields.get(i).getName();
		}
		Cursor cursor = database.query(clazz.getSimpleName(), columns, whereCase, null, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					try {
						T o = clazz.newInstance();
						for (int i = 0; i < fields.size(); i++) {
							Field field = fields.get(i);
							// Each column is read as text and then converted; a SQL NULL leaves
							// the field at its default value.
							String value = cursor.getString(i);
							if (value != null) {
								FieldParser parser = FieldParser.get(field);
								if (parser != null) {
									// Types with a FieldParser are parsed directly; any other type
									// is stored as TagX text and rebuilt through toObject.
									field.set(o, parser.parser(value));
								} else {
									try {
										TagX tagX = TagXUtil.parseTag(value);
										Class<?> type = field.getType();
										Object obj = tagX.toObject(type);
										field.set(o, obj);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// Only the first row that builds an object is returned, and the cursor is
						// closed here because the return skips the close below.
						cursor.close();
						return o;
					} catch (Exception e) {
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return null;
	}

	public static final class Param {
		protected String key;
		protected Object value;

		public Param(String key, Object value) {
			this.key = key;
			this.value = value;
		}
	}

}

package com.elrotix.android.sqlx;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.elrotix.android.sqlx.SQLiteUtil.Param;
import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** checkTable runs once per class and process, each test has a new database: Hero uses createTable. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteUtilTest {

	public static class Bag {
		public String color;
	}

	public static class Hero {
		@SQLite(ID = true, UNIQUE = true)
		public int id;
		@SQLite(NOT_NULL = true, CHECK = "(level > 0)")
		public int level = 1;
		public String name;
		public float speed;
		public Bag bag;
	}

	/** The last field has no column. */
	public static class Pet {
		public String name;
		public Runnable onCall;
	}

	public static class V1 {
		public static class Row {
			public int a;
		}
	}

	public static class V2 {
		public static class Row {
			public int a;
			@SQLite(CHECK = "(length(b) < 9)")
			public String b;
		}
	}

	public static class V3 {
		public static class Row {
			public int a;
			public String b;
			@SQLite(UNIQUE = true, NOT_NULL = true)
			public String c;
		}
	}

	public static class Box {
		public int ID;
		public List<Bag> bags = new ArrayList<Bag>();
		public List<Bag> loot = new ArrayList<Bag>();
	}

	private SQLiteDatabase db;

	@Before
	public void open() {
		SQLiteUtil.init(RuntimeEnvironment.getApplication());
		db = SQLiteUtil.open("test.db");
	}

	private String tableSql(String table) {
		return DatabaseUtils.stringForQuery(db, "SELECT sql FROM sqlite_master WHERE name=?", new String[] { table });
	}

	private static Bag bag(String color) {
		Bag bag = new Bag();
		bag.color = color;
		return bag;
	}

	/** Column types come from the field types and constraint text from @SQLite, and SQLite enforces it. */
	@Test
	public void createTableTypesAndConstraints() {
		SQLiteUtil.createTable(db, Hero.class);
		String sql = tableSql("Hero");
		assertTrue(sql, sql.contains("id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ,level INTEGER NOT NULL CHECK (level > 0),name TEXT ,speed REAL ,bag TEXT"));
		SQLiteUtil.insert(db, Hero.class, new Param("level", 0));
		assertEquals(0, SQLiteUtil.delete(db, Hero.class));

		SQLiteUtil.createTable(db, Pet.class);
		assertTrue(tableSql("Pet"), tableSql("Pet").contains("(name TEXT )"));
	}

	/** A dropped table is made again by the next query. */
	@Test
	public void dropTableThenQuery() {
		SQLiteUtil.createTable(db, Pet.class);
		assertNull(SQLiteUtil.query(db, Pet.class, null));
		SQLiteUtil.dropTable(db, Pet.class);
		assertNull(SQLiteUtil.query(db, Pet.class, null));
	}

	/** A field added to the class becomes a new column with its constraint; rows and columns stay. */
	@Test
	public void checkTableAddsColumns() {
		SQLiteUtil.checkTable(db, V1.Row.class);
		SQLiteUtil.insert(db, V1.Row.class, new Param("a", 5));
		SQLiteUtil.checkTable(db, V2.Row.class);
		assertTrue(tableSql("Row"), tableSql("Row").endsWith(", b TEXT CHECK (length(b) < 9))"));
		// ADD COLUMN can't take UNIQUE or NOT NULL: the column comes without them
		SQLiteUtil.checkTable(db, V3.Row.class);
		assertTrue(tableSql("Row"), tableSql("Row").endsWith(", c TEXT)"));
		V2.Row row = SQLiteUtil.query(db, V2.Row.class, null);
		assertEquals(5, row.a);
		assertNull(row.b);
	}

	/** Insert, update and query by where (quotes escaped, all keys must match), TagX fields, delete. */
	@Test
	public void insertUpdateQueryDelete() {
		SQLiteUtil.createTable(db, Hero.class);
		SQLiteUtil.insert(db, Hero.class, new Param("name", "O'Neil"), new Param("level", 1), new Param("speed", 1.5f), new Param("bag", new TagX(bag("red")).toString(false)));
		SQLiteUtil.insert(db, Hero.class, new Param("name", "Bob"), new Param("level", 1));
		ContentValues values = new ContentValues();
		values.put("level", 4);
		SQLiteUtil.update(db, Hero.class, new SQLiteWhere("name", "O'Neil").toString(), values);

		Hero hero = SQLiteUtil.query(db, Hero.class, new SQLiteWhere("name", "O'Neil").append("level", 4).toString());
		assertEquals(1, hero.id);
		assertEquals(1.5f, hero.speed, 0);
		assertEquals("red", hero.bag.color);
		assertNull(SQLiteUtil.query(db, Hero.class, new SQLiteWhere("name", "O'Neil").append("level", 1).toString()));
		assertEquals("Bob", SQLiteUtil.query(db, Hero.class, "level=1").name);

		assertEquals(1, SQLiteUtil.delete(db, Hero.class, new Param("name", "O'Neil"), new Param("level", 4)));
		assertNull(SQLiteUtil.query(db, Hero.class, new SQLiteWhere("name", "O'Neil").toString()));
	}

	/** insertOrUpdate updates the matching row or adds one; query fills typed lists and hands listener fields over. */
	@Test
	public void clientInsertOrUpdateAndQuery() {
		SQLiteClient.setOnParserListener("loot", new TagXUtil.OnParserListener() {
			@Override
			public void onUnknowTag(Object object, TagX tagX) {
				for (TagX t : tagX.getChildTagArray())
					((Box) object).loot.add(bag("loot " + t.toObject(Bag.class).color));
			}
		});
		SQLiteClient client = SQLiteUtil.openClient(RuntimeEnvironment.getApplication(), "client.db");
		Box box = new Box();
		box.ID = 1;
		box.bags.add(bag("blue"));
		client.insertOrUpdate(box, new SQLiteWhere("ID", 1));
		box.loot.add(bag("gold"));
		client.insertOrUpdate(box, new SQLiteWhere("ID", 1));
		box.ID = 2;
		client.insertOrUpdate(box, new SQLiteWhere("ID", 2));

		Box back = client.query(Box.class, new SQLiteWhere("ID", "1"));
		assertEquals("blue", back.bags.get(0).color);
		assertEquals("loot gold", back.loot.get(0).color);
		assertEquals(2, client.deleteAll(Box.class));
		assertNull(client.query(Box.class, new SQLiteWhere("ID", "1")));
		client.close();
	}
}

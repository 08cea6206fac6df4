/*
 * Stores game progress in two stores opened under one name: a SQLite database reached through
 * SQLiteClient, holding actor, item and package rows, and a RecordStore whose first record is a
 * flat run of ints copied from Hero and CheckData. The static block registers parser listeners so
 * that nested item tags read back from the database become KItem subclass objects. Save clears the
 * actor and item tables, rewrites the int record, then stores each actor; Read restores the ints.
 * Both must walk the same fields in the same order, since the record holds no field markers.
 */
package com.obmetra.game;

import com.zenvitor.sharing.Hero;
import com.elrotix.android.sqlx.SQLiteClient;
import com.elrotix.android.sqlx.SQLiteUtil;
import com.elrotix.android.sqlx.SQLiteWhere;
import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;
import com.obmetra.check.CheckData;

import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KActor;
import game.puzzle.model.KItem;
import game.puzzle.model.gdx.IActor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.List;

import rms.RecordStore;

/**
 * 这是单机的 用于存储游戏变量等数据
 */
public class Savedat {
	private static final String DB_NAME = "tdtxekks";
	/**
	 * Set only by isHaveRecords, which Read calls just before testing it; if that check throws,
	 * the value from the previous check stays.
	 */
	static boolean isRecord;

	static {
		// Maps simple names to the public member classes of KItem whose direct superclass is
		// KItem, so a child tag named after one can become that item type.
		final HashMap<String, Class<? extends KItem>> hashMap = new HashMap<String, Class<? extends KItem>>();
		Class<?>[] classes = KItem.class.getClasses();
		for (Class<?> c : classes) {
			if (c.getSuperclass().equals(KItem.class)) {
				hashMap.put(c.getSimpleName(), (Class<? extends KItem>) c);
			}
		}
		// Each child tag whose name is in the map is converted and appended to the actor's items
		// list; names not in the map are skipped.
		SQLiteClient.setOnParserListener("items",
				new TagXUtil.OnParserListener() {
					@Override
					public void onUnknowTag(Object object, TagX tagX) {
						KActor sobj = (KActor) object; // 获取元素
						List<TagX> tags = tagX.getChildTagArray(); // 获取子标签
						KItem item;
						Class<? extends KItem> clazz;
						for (TagX t : tags) {
							clazz = hashMap.get(t.getName());
							if (clazz != null) {
								item = t.toObject(clazz);
								sobj.items.add(item);
							}
						}
					}
				});
		// Same conversion for a UserPackage's user_items tag.
		SQLiteClient.setOnParserListener("user_items",
				new TagXUtil.OnParserListener() {
					@Override
					public void onUnknowTag(Object object, TagX tagX) {
						UserPackage sobj = (UserPackage) object; // 获取元素
						List<TagX> tags = tagX.getChildTagArray(); // 获取子标签
						KItem item;
						Class<? extends KItem> clazz;
						for (TagX t : tags) {
							clazz = hashMap.get(t.getName());
							if (clazz != null) {
								item = t.toObject(clazz);
								sobj.user_items.add(item);
							}
						}
					}
				});
	}

	/** 检查表 */
	public static void checkTable() {
		try {
			// Exceptions are printed and swallowed, so a failed check does not stop WorldX from
			// going on to Read.
			SQLiteClient db = SQLiteUtil.openClient(GameUtil.getInstance(),
					DB_NAME);
			db.checkTable(KItem.class); // 横板 道具
			db.checkTable(KActor.class); // 横板 角色
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取角色信息 */
	public static final KActor readKActor(int id) {
		SQLiteClient sdb = SQLiteUtil.openClient(GameUtil.getInstance(),
				DB_NAME);
		// The ID is matched as text; if no actor comes back, the log line below throws on
		// actor.skills inside the try, which is ignored, and the result is returned as it is.
		KActor actor = sdb.query(KActor.class, new SQLiteWhere("ID", "" + id));
		sdb.close();
		try {
			GT.System("读人物" + actor + "ID=" + id + "技能" + actor.skills.size());
		} catch (Exception e) {
		}

		return actor;
	}

	/** 保存角色信息 */
	public static final void saveKActor(KActor kactor, int id) {
		// Set on the object first so the stored row carries the same key the where clause matches.
		kactor.ID = id;

		SQLiteClient sdb = SQLiteUtil.openClient(GameUtil.getInstance(),
				DB_NAME);

		sdb.insertOrUpdate(kactor, new SQLiteWhere("ID", id));
		GT.System("存人物" + kactor + "ID=" + id + "技能" + kactor.skills.size());
		sdb.close();
	}

	/** 保存UserPackage信息 */
	public static final void savePackage(UserPackage userPackage) {
		SQLiteClient sdb = SQLiteUtil.openClient(GameUtil.getInstance(),
				DB_NAME);
		// The package always uses ID 1, so each save overwrites or creates a single row.
		sdb.insertOrUpdate(userPackage, new SQLiteWhere("ID", "1"));
		sdb.close();
	}

	/** 读取UserPackage信息 */
	public static final UserPackage getUserPackage() {
		SQLiteClient sdb = SQLiteUtil.openClient(GameUtil.getInstance(),
				DB_NAME);
		UserPackage pack = sdb
				.query(UserPackage.class, new SQLiteWhere("ID", "1"));
		sdb.close();
		return pack;
	}

	public static void Read() {
		isHaveRecords();
		RecordStore rs = null;
		try {
			if (isRecord) {
				rs = RecordStore.openRecordStore(DB_NAME, true);
				// Only record 1 is read, in Save's order: money, checkDat row by row, difficulty,
				// Ren, then ide. Counts come from the arrays' current sizes, so a 3 by 4 checkDat
				// consumes 12 ints.
				if (rs.getNumRecords() > 0) {
					ByteArrayInputStream bais = new ByteArrayInputStream(
							rs.getRecord(1));
					DataInputStream dis = new DataInputStream(bais);
					int mone = dis.readInt();
					Hero.mone.setValue(mone);

					for (int i = 0; i < CheckData.checkDat.length; i++) {
						for (int j = 0; j < CheckData.checkDat[i].length; j++) {
							CheckData.checkDat[i][j] = dis.readInt();
						}
					}

					for (int k = 0; k < Hero.difficulty.length; k++) {
						for (int l = 0; l < Hero.difficulty[k].length; l++) {
							Hero.difficulty[k][l] = dis.readInt();
						}
					}

					for (int m = 0; m < Hero.Ren.length; m++) {
						Hero.Ren[m] = dis.readInt();
					}
					for (int i = 0; i < CheckData.ide.length; i++) {
						for (int j = 0; j < CheckData.ide[i].length; j++) {
							CheckData.ide[i][j] = dis.readInt();
						}
					}

					dis.close();
					bais.close();
				}
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			// A failing read stops midway; arrays already filled keep their new values.
			if (rs != null)
				rs.closeRecordStore();
		}
	}

	/**
	 * Clearing both tables first means actor rows beyond the current count do not survive from an
	 * earlier save.
	 */
	public static void Save(IActor[] actors) {
		try {
			{
				SQLiteClient db = SQLiteUtil.openClient(GameUtil.getInstance(),
						DB_NAME);
				// 删除道具表，ID所有
				db.deleteAll(KItem.class);// 横板 道具
				db.deleteAll(KActor.class);// 横板 角色
				db.close();
			}

			RecordStore rs = RecordStore.openRecordStore(DB_NAME, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(Hero.mone.mon());
			for (int i = 0; i < CheckData.checkDat.length; i++) {
				for (int j = 0; j < CheckData.checkDat[i].length; j++) {
					dos.writeInt(CheckData.checkDat[i][j]);
				}
			}

			for (int k = 0; k < Hero.difficulty.length; k++) {
				for (int l = 0; l < Hero.difficulty[k].length; l++) {
					dos.writeInt(Hero.difficulty[k][l]);
				}
			}

			for (int m = 0; m < Hero.Ren.length; m++) {
				dos.writeInt(Hero.Ren[m]);
			}

			for (int i = 0; i < CheckData.ide.length; i++) {
				for (int j = 0; j < CheckData.ide[i].length; j++) {
					dos.writeInt(CheckData.ide[i][j]);
				}
			}

			byte[] b = baos.toByteArray();
			// Overwrites record 1 if present, otherwise adds it as the first record, so the store
			// keeps one record.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, b, 0, b.length);
			} else {
				rs.addRecord(b, 0, b.length);
			}
			dos.close();
			baos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
		}

		// Actor i is stored under ID i + 1, so actors[0] reads back with readKActor(1); this runs
		// even if the record write failed.
		for (int i = 0; i < actors.length; i++) {
			Savedat.saveKActor(actors[i].getActor(), i + 1);
		}

	}

	public static void isHaveRecords() {
		try {
			// The create flag makes an empty store when none exists; isRecord is true only when at
			// least one record is there.
			RecordStore rs = RecordStore.openRecordStore(DB_NAME, true);
			if (rs.getNumRecords() > 0) {
				isRecord = true;
			} else {

				isRecord = false;
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("判断错误");
		}
	}

}

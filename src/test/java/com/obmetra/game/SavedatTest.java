/*
 * Saves game state through Savedat into the SQLite database that Robolectric provides fresh for
 * each test, then reads it back. setUp clears SQLiteUtil's static CHECK_TABLE_MAP by reflection so
 * that checkTable sets up the tables again in the new database. setUp also resets the static
 * isRecord flag.
 */
package com.obmetra.game;

import static org.junit.Assert.*;

import com.elrotix.android.sqlx.SQLiteUtil;
import com.obmetra.check.CheckData;
import com.obmetra.game.util.KProject;
import com.zenvitor.sharing.Hero;

import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KActor;
import game.puzzle.model.KSkill;
import game.puzzle.model.gdx.IActor;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedatTest {
	/**
	 * One IActor per Hero.name entry, the array that Save takes.
	 */
	private IActor[] heroes;

	@Before
	public void setUp() throws Exception {
		// checkTable 每个类只查一次，而每个测试都有新的数据库
		Field checked = SQLiteUtil.class.getDeclaredField("CHECK_TABLE_MAP");
		checked.setAccessible(true);
		((Map<?, ?>) checked.get(null)).clear();
		GameUtil.init(RuntimeEnvironment.getApplication(), null);
		// Static and set by Read, so it is reset before each test.
		Savedat.isRecord = false;
		Savedat.checkTable();
		heroes = new IActor[Hero.name.length];
		for (int i = 0; i < heroes.length; i++) {
			heroes[i] = new IActor(Hero.name[i]);
		}
	}

	@Test
	public void progressIsSavedAndReadBack() {
		// On an empty database the record check leaves isRecord false.
		Savedat.isHaveRecords();
		assertFalse(Savedat.isRecord);

		Hero.mone.setValue(1234);
		CheckData.checkDat[2][1] = 1;
		CheckData.ide[3][0] = 1;
		Hero.difficulty[1][0] = 1;
		Hero.Ren[2] = 1;
		Savedat.Save(heroes);

		// 新开的游戏
		Hero.mone.setValue(0);
		// Zeroes the same values so that Read must restore each one.
		CheckData.checkDat[2][1] = 0;
		CheckData.ide[3][0] = 0;
		Hero.difficulty[1][0] = 0;
		Hero.Ren[2] = 0;
		Savedat.Read();
		assertTrue(Savedat.isRecord);
		assertEquals(1234, Hero.mone.mon());
		assertEquals(1, CheckData.checkDat[2][1]);
		assertEquals(1, CheckData.ide[3][0]);
		assertEquals(1, Hero.difficulty[1][0]);
		// Expected after Read although this test never writes that cell.
		assertEquals(40, Hero.difficulty[1][1]);
		assertEquals(1, Hero.Ren[2]);
	}

	@Test
	public void heroesComeBackWithLevelStatsAndSkills() {
		KActor hero = heroes[1].getActor();
		hero.level = 4;
		hero.hp = 333;
		hero.attack = 44;
		KSkill b2 = KProject.getSkill("b2");
		b2.level = 3;
		b2.hp = 80;
		hero.skills.add(KProject.getSkill("b1"));
		hero.skills.add(b2);
		Savedat.Save(heroes);

		// readKActor(2) returns the hero saved from heroes[1], and readKActor(1) the one from
		// heroes[0], so the index is 1-based.
		KActor read = Savedat.readKActor(2);
		assertEquals("ak_knight", read.name);
		assertEquals(4, read.level);
		assertEquals(333, read.hp);
		assertEquals(44, read.attack);
		assertEquals(2, read.skills.size());
		// 70 is b1's attack as defined in KProject; the test never sets it.
		assertEquals(70, read.skills.get(0).attack);
		assertEquals(3, read.skills.get(1).level);
		assertEquals(80, read.skills.get(1).hp);
		assertEquals("bk_knight", Savedat.readKActor(1).name);
	}

	@Test
	public void packageIsSavedAndReadBack() {
		UserPackage pack = new UserPackage();
		Savedat.savePackage(pack);
		// Saving the same package twice still reads back ID 1.
		Savedat.savePackage(pack);
		assertEquals(1, Savedat.getUserPackage().ID);
	}
}

/*
 * Exercises level progress in CheckData and the coin counter Hero.mone, both of which are static.
 * setUp resets the tables so that each test starts with level 0 open in every difficulty column
 * and nothing else. Hero.StaticDifficulty selects the column that inde, New and setChecKpoint work
 * on.
 */
package com.obmetra.check;

import static org.junit.Assert.*;

import com.zenvitor.sharing.Hero;

import org.junit.Before;
import org.junit.Test;

public class ProgressTest {

	@Before
	public void setUp() {
		for (int i = 0; i < CheckData.checkDat.length; i++) {
			for (int j = 0; j < CheckData.checkDat[i].length; j++) {
				// The first index is the level and the second is the difficulty column, as the
				// checkDat[1][1] assertion after clearing level 0 at difficulty 1 shows.
				CheckData.checkDat[i][j] = i == 0 ? 1 : 0;
				CheckData.ide[i][j] = 0;
			}
		}
	}

	@Test
	public void victoryOpensTheNextLevelOfItsDifficulty() {
		Hero.StaticDifficulty = 1;
		assertEquals(0, CheckData.inde());
		assertTrue(CheckData.New(0));
		CheckData.setChecKpoint(0, 0, 0);
		// Clearing level 0 at difficulty 1 opens only checkDat[1][1], while the other columns of
		// level 1 stay 0.
		assertEquals(1, CheckData.checkDat[1][1]);
		assertEquals(0, CheckData.checkDat[1][0]);
		assertEquals(0, CheckData.checkDat[1][2]);
		assertFalse(CheckData.New(0));
		assertTrue(CheckData.New(1));
		assertFalse(CheckData.New(2));
		assertEquals(1, CheckData.inde());

		// replaying a cleared level changes nothing
		CheckData.setChecKpoint(0, 0, 0);
		assertEquals(1, CheckData.inde());

		// other difficulties keep their own progress
		Hero.StaticDifficulty = 0;
		assertEquals(0, CheckData.inde());
		assertTrue(CheckData.New(0));
	}

	@Test
	public void lastLevelVictoryOpensNothingMore() {
		Hero.StaticDifficulty = 2;
		// Clears every level in turn at difficulty 2; the last victory has no further level to
		// open.
		for (int i = 0; i < CheckData.checkDat.length; i++) {
			CheckData.setChecKpoint(i, 0, 0);
		}
		int last = CheckData.checkDat.length - 1;
		assertEquals(last, CheckData.inde());
		assertFalse(CheckData.New(last));
	}

	@Test
	public void coinsAddAndSubtract() {
		Hero.mone.setValue(500);
		Hero.mone.addValue(1000);
		Hero.mone.subValue(480);
		// 500 + 1000 - 480 = 1020, and toString gives the plain digits.
		assertEquals(1020, Hero.mone.mon());
		assertEquals("1020", Hero.mone.toString());
	}
}

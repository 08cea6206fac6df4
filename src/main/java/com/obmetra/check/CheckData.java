/*
 * Tracks level progress per difficulty in two static tables indexed [level][difficulty index],
 * always read at the current Hero.StaticDifficulty. Winning a level through setChecKpoint marks it
 * cleared and opens the next one. New flags levels that are opened but not yet cleared, and inde
 * finds the furthest opened one.
 */
package com.obmetra.check;

import com.zenvitor.sharing.Hero;

/** 关卡进度：每关一行，每个难度（Hero.difficulty）一列。 */
public class CheckData {
	/** 关卡数，与数据文件里的 cast1..cast10 一一对应 */
	public static final int LEVELS = 10;
	/** 1 可以玩，0 未开；第一关各难度都开着 */
	public static int[][] checkDat = new int[LEVELS][Hero.difficulty.length];
	/** 1 已经打过 */
	public static int[][] ide = new int[LEVELS][Hero.difficulty.length];

	static {
		// The static block opens level 0 for every difficulty, so a fresh table always has a
		// playable start.
		for (int j = 0; j < checkDat[0].length; j++) {
			checkDat[0][j] = 1;
		}
	}

	/** 当前难度下开了还没打过的关，地图上标 new。 */
	public static boolean New(int id) {
		int d = Hero.StaticDifficulty;
		return checkDat[id][d] == 1 && ide[id][d] == 0;
	}

	/** 在当前难度打赢第 id 关：记为打过，并开下一关。a, b 未用（调用方都传 0）。 */
	public static void setChecKpoint(int id, int a, int b) {
		int d = Hero.StaticDifficulty;
		ide[id][d] = 1;
		// The last level opens nothing further; with LEVELS 10, winning id 9 only marks it
		// cleared.
		if (id + 1 < checkDat.length) {
			checkDat[id + 1][d] = 1;
		}
	}

	/** 当前难度开到的最后一关，地图滚到这一行。 */
	public static int inde() {
		int d = Hero.StaticDifficulty;
		int last = 0;
		// Scans every row instead of stopping at the first closed one, so the highest opened row
		// wins; with rows 0 to 3 opened it returns 3, and with only the first open it returns 0.
		for (int i = 0; i < checkDat.length; i++) {
			if (checkDat[i][d] == 1) {
				last = i;
			}
		}
		return last;
	}
}

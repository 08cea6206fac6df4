/*
 * Holds shared mutable game state in public static fields, including a three-row difficulty table
 * and three name strings, and has no methods.
 */
package com.zenvitor.sharing;

import com.obmetra.game.Antiint;

public class Hero {
	public static int Fuh = 0;
	public static Antiint mone = new Antiint(0);
	public static int StaticDifficulty = 0;
	public static int[][] difficulty = new int[][] {{1,0}, {0,40}, {0,80}};
	public static int[] Ren = new int[] {1, 0, 0};
	public static String[] nameMap;
	public static String[] name = {"bk_knight", "ak_knight", "ck_knight"};
}

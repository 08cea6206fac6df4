/*
 * Stores one process-wide debug level in a static field, with plain accessors.
 */
package com.obmetra.game.util;

/** 调试等级，0 为正常游戏。 */
public class Debug {
	private static int level;

	public static void setLevel(int level) {
		Debug.level = level;
	}

	public static int getLevel() {
		return level;
	}
}

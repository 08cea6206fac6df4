/*
 * Holds a level's data in public fields with no logic; guards starts empty.
 */
package game.puzzle.model;

import java.util.ArrayList;
import java.util.List;

/** 关卡：名字 "cast" + 关数，背景图片名，守卫。 */
public class KCastle {
	public String name;
	public String background;
	public List<Guard> guards = new ArrayList<Guard>();

	/** 守卫：角色名与最低等级。 */
	public static class Guard {
		public String name;
		/**
		 * 1 unless set.
		 */
		public int minLevel = 1;
	}
}

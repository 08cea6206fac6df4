/*
 * Scales a character's hit points and attack by level, adding 10% of the current value for each
 * level gained, with integer division.
 */
package com.zenvitor.sharing;

import com.obmetra.game.util.KProject;

import game.puzzle.model.KActor;

/** 等级与数值：每升一级，生命与攻击各加数据文件里数值的 10%。 */
public class Formula {

	/** 把刚从数据文件取出的角色升到 level 级。 */
	public static void addIActor(KActor actor, int level) {
		int up = level - actor.level;
		// Uses integer math on the current value: hp 250 going from level 1 to 3 adds 250*2/10 =
		// 50, giving 300.
		actor.hp += actor.hp * up / 10;
		actor.attack += actor.attack * up / 10;
		actor.level = level;
	}

	/** 按数据文件里的数值重算角色在 level 级的生命与攻击（主角升级后）。 */
	public static void SetIActor(KActor actor, int level) {
		// Starts from a fresh copy of the data entry, so repeated calls do not compound.
		KActor base = KProject.getActor(actor.name);
		addIActor(base, level);
		actor.hp = base.hp;
		actor.attack = base.attack;
		actor.level = level;
	}
}

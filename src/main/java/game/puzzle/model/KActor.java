/*
 * Data record for a character, filled by KProject from project.json using the list element types
 * registered there. getSkill looks up the basic attack by name the first time it is needed and
 * caches it in normal.
 */
package game.puzzle.model;

import com.obmetra.game.util.KProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 角色。 */
public class KActor {
	public int ID;
	public String name;
	/**
	 * Formula treats this as the level that the hp and attack values belong to.
	 */
	public int level = 1;
	/** 满血、满能量、普攻伤害 */
	public int hp, power, attack;
	/** 头像（图片名） */
	public String icon;
	/** 普攻技能名 */
	public String skill;
	/** 普攻技能，getSkill() 第一次取时按 skill 生成 */
	public KSkill normal;
	public List<KSkill> skills = new ArrayList<KSkill>();
	public List<KItem> items = new ArrayList<KItem>();
	/** 动作名（stand, attack, hurt, death）到动画名（KSprite） */
	public HashMap<String, String> actions = new HashMap<String, String>();
	/** 画的时候的偏移 */
	public int ox, oy;

	/** 自己的普攻技能对象。 */
	public KSkill getSkill() {
		// Looks the skill up only once per object; if skill names no entry, the result is null and
		// the lookup repeats on the next call.
		if (normal == null && skill != null) {
			normal = KProject.getSkill(skill);
		}
		return normal;
	}
}

package game.puzzle.model;

/** 技能（普攻也是一个技能）。 */
public class KSkill {
	public String name;
	public int level = 1;
	/** 伤害 */
	public int attack;
	/** 给施放者回的血 */
	public int hp;
	/** 消耗的能量 */
	public int cost;
	/** 图标，能量不够时用 icon_black（图片名） */
	public String icon, icon_black;
	/** 施放者身上、目标身上、持续效果的动画名（KSprite），可为 null */
	public String play, hit, effect;
	/** 敌人回合施放的几率（0-100） */
	public int activeChange;
	/** 动画的偏移 */
	public int ox, oy;
}

/*
 * A gem's kind is fixed when it is created, while hide and lock are mutable flags. The kind
 * constants 0 to 4 also serve as indexes into GemActor's image table.
 */
package game.keyroy.puzzle.models;

/**
 * 一颗珠子：种类，以及敌人技能留下的隐藏、封锁状态（随珠子下落，消除后不再有）。
 */
public class Gem {
	public static final int ATTACK = 0, DEFENSE = 1, LIFE = 2, POWER = 3, GOLD = 4;
	/**
	 * Used as the random bound, so kinds run from 0 to KINDS-1.
	 */
	public static final int KINDS = 5;

	public final int type;
	public boolean hide;
	public boolean lock;

	public Gem(int type) {
		this.type = type;
	}

	public boolean isAttack() {
		return type == ATTACK;
	}

	public boolean isDefense() {
		return type == DEFENSE;
	}

	public boolean isLife() {
		return type == LIFE;
	}

	public boolean isPower() {
		return type == POWER;
	}

	public boolean isGold() {
		return type == GOLD;
	}
}

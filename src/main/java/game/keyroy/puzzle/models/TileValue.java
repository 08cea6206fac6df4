/*
 * Totals the values of removed gems by kind until clean resets them; defense gems add nothing
 * here.
 */
package game.keyroy.puzzle.models;

/**
 * 一回合消除的珠子的数值缓存：每颗攻击珠加 1 攻击，生命珠 10 生命，能量珠 5 能量，金币珠 10 金币。
 */
public class TileValue {
	private int attack, life, power, gold;

	public void add(Gem gem) {
		// Removing three attack gems and three life gems gives attack 3 and life 30.
		if (gem.isAttack()) {
			attack += 1;
		} else if (gem.isLife()) {
			life += 10;
		} else if (gem.isPower()) {
			power += 5;
		} else if (gem.isGold()) {
			gold += 10;
		}
	}

	public boolean hasAttack() {
		return attack > 0;
	}

	public int getAttack() {
		return attack;
	}

	public boolean hasLife() {
		return life > 0;
	}

	public int getLife() {
		return life;
	}

	public boolean hasPower() {
		return power > 0;
	}

	public int getPower() {
		return power;
	}

	public boolean hasGold() {
		return gold > 0;
	}

	public int getGold() {
		return gold;
	}

	/**
	 * Must be called between rounds, or the totals carry over.
	 */
	public void clean() {
		attack = life = power = gold = 0;
	}
}

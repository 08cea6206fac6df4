/*
 * Counts runs in a round: each run adds one combo, and runs of attack or defense gems are also
 * counted by kind. clean zeroes all three counts.
 */
package game.keyroy.puzzle.models;

import java.util.List;

/**
 * 一回合的连击数，以及攻击、防御珠子各消除了几组。
 */
public class TilesCount {
	private int combo;
	private int attackCount;
	private int defenseCount;

	// 一组（一条连线）为一次连击。
	public void add(List<Tile> tiles) {
		combo++;
		// Checks only the first tile because a run is all one kind. That gem must still be
		// present, so this must run before the run is cleared, as it does inside onRemoveList.
		Gem gem = tiles.get(0).getGem();
		if (gem.isAttack()) {
			attackCount++;
		} else if (gem.isDefense()) {
			defenseCount++;
		}
	}

	public int getCombo() {
		return combo;
	}

	public int getAttackCount() {
		return attackCount;
	}

	public void setAttackCount(int attackCount) {
		this.attackCount = attackCount;
	}

	public int getDefenseCount() {
		return defenseCount;
	}

	public void setDefenseCount(int defenseCount) {
		this.defenseCount = defenseCount;
	}

	public void clean() {
		combo = attackCount = defenseCount = 0;
	}
}

/*
 * Builds an enemy skill in code rather than from the data file: the name is the lowercase enum
 * name, "hide" or "lock", and activeChange is the given chance.
 */
package game.keyroy.puzzle.models.skills;

import game.puzzle.model.KSkill;

/** 敌人的技能：隐藏或封锁一颗珠子，activeChange 为施放几率。 */
public class EnemySkill extends KSkill {
	public enum SkillType {
		HIDE, LOCK
	}

	public SkillType skillType;

	public EnemySkill(SkillType skillType, int change) {
		this.skillType = skillType;
		name = skillType.name().toLowerCase();
		activeChange = change;
	}
}

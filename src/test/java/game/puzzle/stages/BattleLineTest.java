/*
 * Checks BattleLine's combat rules without drawing anything, using one knight against a slime and
 * a bat. A listener writes each callback into events as a string, so each test compares the exact
 * sequence of damage, death and skill reports. The last test checks how each fighter's power, life
 * and gold counters are clamped.
 */
package game.puzzle.stages;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obmetra.game.util.KProject;

import game.keyroy.puzzle.models.skills.EnemySkill;
import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KActor;
import game.puzzle.model.KSkill;
import game.puzzle.model.KSprite;
import game.puzzle.model.gdx.IActor;
import game.puzzle.model.gdx.ISprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 战场的规则（不画，不用 libgdx 的 natives）。 */
@RunWith(RobolectricTestRunner.class)
public class BattleLineTest {
	/**
	 * Holds the callbacks in the order they fire: damage entries read as name then amount, and a
	 * heal shows as a negative amount.
	 */
	private final List<String> events = new ArrayList<String>();
	private BattleLine line;
	private IActor hero, slime, bat;

	@Before
	public void setUp() {
		GameUtil.init(RuntimeEnvironment.getApplication(), null);
		// bk_knight: 生命 300，攻击 30；slime: 生命 120，攻击 12；bat: 生命 150
		List<KActor> enemies = Arrays.asList(KProject.getActor("slime"), KProject.getActor("bat"));
		line = new BattleLine(new Actor(), Arrays.asList(KProject.getActor("bk_knight")), enemies,
				new HashMap<String, KSprite>(), new IActor.ActorListener() {
					public void onEnemySkill(EnemySkill skill) {
						events.add("skill " + skill.skillType);
					}

					public void onPlayDeath(IActor actor) {
						events.add("playDeath " + actor.getActor().name);
					}

					public void onDamage(IActor actor, int attack) {
						events.add(actor.getActor().name + " " + attack);
					}

					public void onDeath(IActor actor) {
						events.add("death " + actor.getActor().name);
					}

					public void onEffectTimeOut(IActor actor, String name, KSkill skill,
							ISprite sprite) {
					}
				});
		// The first enemy in the list, the slime, starts as the current enemy, and the bat waits
		// at index 1.
		hero = line.getCurrentAlliance();
		slime = line.getCurrentEnemy();
		bat = line.getEnemies().get(1);
	}

	@Test
	public void plainAttackTakesAttackPlusValue() {
		// Damage is attack plus the extra value. The knight hits for 30 + 5 = 35, leaving the
		// slime 120 - 35 = 85. The slime hits back for 12, leaving 288, which is 288 / 300 = 0.96
		// of full life.
		line.attack(hero, slime, 5);
		line.attack(slime, hero, 0);
		assertEquals(85, slime.getLife());
		assertEquals(288, hero.getLife());
		assertEquals(Arrays.asList("slime 35", "bk_knight 12"), events);
		assertEquals(0.96f, hero.getLifePercent(), 1e-6);
	}

	@Test
	public void skillDamagesAndHealsNeverPastFull() {
		line.attack(slime, hero, 0);
		KSkill skill = KProject.getSkill("a1");
		skill.hp = 50;
		// The knight sits at 288, so the heal restores only 12 and is reported as -12, not the
		// skill's 50; the slime drops from 120 to 60.
		line.attack(skill, hero, slime);
		assertEquals(300, hero.getLife());
		assertEquals(60, slime.getLife());
		assertEquals(Arrays.asList("bk_knight 12", "bk_knight -12", "slime 60"), events);
	}

	@Test
	public void deathIsReportedOnceAfterTheAnimation() {
		// A hit of 130 exceeds the slime's 120, so it dies at once and playDeath follows right
		// after the damage report.
		line.attack(hero, slime, 100);
		assertTrue(slime.isDeath());
		assertEquals(Arrays.asList("slime 130", "playDeath slime"), events);
		// 死亡动画 4 帧 x 0.15 秒
		for (int i = 0; i < 10; i++) {
			line.act(0.1f);
		}
		assertEquals("death slime", events.get(2));
		// 死了的不再挨打，也不能出手
		line.attack(hero, slime, 0);
		line.attack(slime, hero, 0);
		line.act(1f);
		assertEquals(3, events.size());
		// Once the bat is made current, the knight can hit it for 30 + 0.
		line.showEnemy(bat, null);
		assertSame(bat, line.getCurrentEnemy());
		line.attack(hero, line.getCurrentEnemy(), 0);
		assertEquals("bat 30", events.get(3));
	}

	@Test
	public void enemySkillGoesToTheListener() {
		// An enemy skill reaches only onEnemySkill and leaves the knight's life unchanged.
		line.attack(new EnemySkill(EnemySkill.SkillType.LOCK, 30), slime, hero);
		assertEquals(Arrays.asList("skill LOCK"), events);
		assertEquals(300, hero.getLife());
	}

	@Test
	public void countersStayInTheirRange() {
		assertEquals(1f, hero.getPowerPercent(), 0);
		// Power stays between 0 and 100: -80 then -30 stop at 0, 25 reads as 0.25, and 500 stops
		// at 100.
		hero.powerUp(-80);
		hero.powerUp(-30);
		assertEquals(0, hero.getPower());
		hero.powerUp(25);
		assertEquals(0.25f, hero.getPowerPercent(), 1e-6);
		hero.powerUp(500);
		assertEquals(100, hero.getPower());
		// 复活：加满血不溢出
		hero.lifeUp(-1000);
		assertTrue(hero.isDeath());
		// Adding Integer.MAX_VALUE must stop at the full 300 instead of overflowing.
		hero.lifeUp(Integer.MAX_VALUE);
		assertEquals(300, hero.getLife());
		hero.goldUp(3);
		hero.goldUp(4);
		assertEquals(7, hero.getGold());
	}
}

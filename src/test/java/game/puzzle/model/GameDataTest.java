/*
 * Checks, under Robolectric, that KProject answers every name the game looks up and that each
 * image and sprite it points to opens from the app's assets. It also checks that each lookup hands
 * back its own object, so editing one leaves the next lookup untouched. Further tests cover
 * Formula's stats growing with level and RecordStore keeping records across close and reopen. The
 * helpers image, sprite, skill and actor assert that an entry is present and then open its asset,
 * so a missing file fails with an IOException rather than an assertion.
 */
package game.puzzle.model;

import static org.junit.Assert.*;

import android.content.Context;

import com.obmetra.check.CheckData;
import com.obmetra.game.util.KProject;
import com.zenvitor.sharing.Formula;
import com.zenvitor.sharing.Hero;

import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.widgets.KScene;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rms.RecordStore;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		GameUtil.init(context, null);
	}

	private void image(String name) throws IOException {
		KImage image = KProject.getImage(name);
		assertNotNull(name, image);
		// Opening and at once closing the stream only proves the asset file exists; nothing is
		// read from it.
		context.getAssets().open(image.source).close();
	}

	private void sprite(String name) throws IOException {
		// A null sprite name is let through, so a skill without a play, hit or effect sprite still
		// passes.
		if (name != null) {
			KSprite sprite = KProject.getSprite(name);
			assertNotNull(name, sprite);
			// A sprite whose file exists still fails when it has no frames or a zero width.
			assertTrue(name, sprite.frames > 0 && sprite.w > 0);
			context.getAssets().open(sprite.source).close();
		}
	}

	private void skill(KSkill skill) throws IOException {
		sprite(skill.play);
		sprite(skill.hit);
		sprite(skill.effect);
	}

	private void actor(KActor actor) throws IOException {
		assertNotNull(actor);
		image(actor.icon);
		sprite(actor.actions.get("stand"));
		sprite(actor.actions.get("attack"));
		skill(actor.getSkill());
	}

	@Test
	public void answersEveryNameTheGameAsks() throws IOException {
		for (String name : Hero.name) {
			actor(KProject.getActor(name));
		}
		// Each of the nine skills a1 to c3 must draw both its icon and its dark icon from the
		// books.png sheet.
		for (String s : new String[] { "a1", "a2", "a3", "b1", "b2", "b3", "c1", "c2", "c3" }) {
			KSkill skill = KProject.getSkill(s);
			assertEquals("books.png", new KImage(skill.icon).source);
			assertEquals("books.png", new KImage(skill.icon_black).source);
			skill(skill);
		}
		// Digits 0 to 9 come from two sheets: n0 to n9 from nums.png and b0 to b9 from
		// big_num.png.
		for (int i = 0; i < 10; i++) {
			assertEquals("nums.png", KProject.getImage("n" + i).source);
			assertEquals("big_num.png", KProject.getImage("b" + i).source);
		}
		image("n_");
		image("b_");
		sprite("KO");
		// Totalworld: one castle per map row, named cast1.., each with a guard.
		List<KCastle> castles = KProject.getAllCastles(context);
		assertEquals(CheckData.checkDat.length, castles.size());
		for (int i = 0; i < castles.size(); i++) {
			// The list order must match the names: index 0 is cast1, index 1 is cast2, and so on.
			KCastle castle = KProject.getCastle("cast" + (i + 1));
			assertEquals(castle.name, castles.get(i).name);
			image(castle.background);
			assertFalse(castle.guards.isEmpty());
			for (KCastle.Guard guard : castle.guards) {
				actor(KProject.getActor(guard));
			}
		}
		// Each scene gets a space-separated list of view names and of mark names that must exist
		// in it.
		scene("battle_scene", "battle_background my_power my_life enemy_power enemy_life avatar_1 avatar_enemy avatar_2 avatar_3 skill_1 skill_2 skill_3",
				"left_lv right_lv gold chessbroad battle_field standing_left standing_right");
		scene("victory", "menu_button v1 v2", "gold max_score");
		scene("afailed", "menu fuhuo", "");
		scene("failed", "menu_button", "");
		scene("exit", "yes_button no_button", "");
		for (int i = 1; i <= 4; i++) {
			scene("g" + i, "", "");
		}
	}

	/**
	 * An empty list splits to a single empty string, which the isEmpty check lets pass, so for
	 * scenes g1 to g4 only their views' images are checked.
	 */
	private void scene(String name, String views, String marks) throws IOException {
		KScene scene = KProject.getScene(name);
		for (String view : views.split(" ")) {
			assertTrue(name + ":" + view, view.isEmpty() || scene.getView(view) != null);
		}
		for (String mark : marks.split(" ")) {
			assertTrue(name + ":" + mark, mark.isEmpty() || scene.getMark(mark) != null);
		}
		for (KScene.View view : scene.views) {
			image(view.image);
		}
	}

	@Test
	public void copiesAreIndependentAndUnknownNamesAreNull() {
		KSkill skill = KProject.getSkill("a3");
		skill.ox = -10;
		skill.level++;
		// A fresh lookup of a3 still has ox 0 and level 1, so the edits above touched only that
		// one copy.
		assertEquals(0, KProject.getSkill("a3").ox);
		assertEquals(1, KProject.getSkill("a3").level);

		KActor one = KProject.getActor("ak_knight");
		one.getSkill().ox = -100;
		one.skills.add(skill);
		// Because of integer division, the hp check below holds only when the base hp is a
		// multiple of 4.
		one.hp /= 4;
		KActor two = KProject.getActor("ak_knight");
		assertEquals(-100, one.getSkill().ox);
		assertEquals(0, two.getSkill().ox);
		assertTrue(two.skills.isEmpty());
		assertEquals(one.hp * 4, two.hp);

		KCastle castle = KProject.getCastle("cast1");
		// Clearing the guard list of one copy must leave the guards of the next lookup in place.
		castle.guards.clear();
		assertFalse(KProject.getCastle("cast1").guards.isEmpty());

		assertNull(KProject.getActor("nobody"));
		assertNull(KProject.getImage("nothing"));
	}

	@Test
	public void formulaRaisesStatsWithLevel() {
		// a guard as Totalworld sets it up
		KCastle.Guard guard = KProject.getCastle("cast5").guards.get(0);
		KActor base = KProject.getActor(guard);
		KActor guardActor = KProject.getActor(guard);
		// Hero.difficulty[1][1] must be 40 for the level assertion below to hold.
		Formula.addIActor(guardActor, guard.minLevel + Hero.difficulty[1][1]);
		assertEquals(guard.minLevel + 40, guardActor.level);
		assertTrue(guardActor.hp > base.hp && guardActor.attack > base.attack);
		KActor lower = KProject.getActor(guard);
		Formula.addIActor(lower, guard.minLevel);
		assertTrue(lower.hp < guardActor.hp && lower.attack < guardActor.attack);

		// a hero's level-up: stats follow the level, whatever they were
		KActor hero = KProject.getActor("bk_knight");
		hero.level = 3;
		Formula.SetIActor(hero, 3);
		int hp3 = hero.hp;
		hero.level++;
		Formula.SetIActor(hero, hero.level);
		assertTrue(hero.hp > hp3);
		// Setting level 4 again must give the same stats as a fresh knight raised to 4 by
		// addIActor.
		Formula.SetIActor(hero, 4);
		KActor again = KProject.getActor("bk_knight");
		Formula.addIActor(again, 4);
		assertEquals(again.hp, hero.hp);
		assertEquals(again.attack, hero.attack);
	}

	@Test
	public void recordStoreKeepsRecordsAcrossOpenAndClose() throws IOException {
		RecordStore rs = RecordStore.openRecordStore("test", true);
		assertEquals(0, rs.getNumRecords());
		// Record ids start at 1; offset 1 and length 3 store only the bytes 1, 2, 3, dropping the
		// leading 9.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3));
		assertEquals(2, rs.addRecord(new byte[] { 4 }, 0, 1));
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("test", true);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(1));
		rs.getRecord(1)[0] = 7;
		rs.setRecord(1, new byte[] { 5, 6 }, 0, 2);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("test", false);
		assertArrayEquals(new byte[] { 5, 6 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 4 }, rs.getRecord(2));
		rs.closeRecordStore();

		try {
			// With create false, a store that was never made throws IOException.
			RecordStore.openRecordStore("missing", false);
			fail();
		} catch (IOException expected) {
		}
	}
}

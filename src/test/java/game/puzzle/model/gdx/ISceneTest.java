package game.puzzle.model.gdx;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;

import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battle scene built from the data file, and the bars' fill (no textures are loaded). */
@RunWith(RobolectricTestRunner.class)
public class ISceneTest {

	@Test
	public void battleSceneLaysOutViewsAndMarks() {
		GameUtil.init(RuntimeEnvironment.getApplication(), null);
		IScene scene = new IScene("battle_scene");
		IView life = scene.getView("my_life");
		assertEquals(80, life.getX(), 0);
		assertEquals(750, life.getY(), 0);
		assertEquals(150, life.getWidth(), 0);
		// views are stacked in list order: the background at the bottom
		assertSame(scene.getView("battle_background"), scene.getChildren().get(0));

		Actor gold = new Actor();
		scene.add("gold", gold);
		assertEquals(380, gold.getX(), 0);
		assertEquals(96, gold.getWidth(), 0);

		Actor board = new Actor();
		board.setSize(480, 400);
		scene.setMarker("chessbroad", board);
		assertSame(board, scene.getMarkActor("chessbroad"));
		assertEquals(400, board.getHeight(), 0);
		Actor field = scene.getMarkActor("battle_field");
		assertEquals(400, field.getY(), 0);
		assertEquals(320, field.getHeight(), 0);
		assertEquals(120, scene.getMark("standing_left").x);

		// a touch on no view lands on the scene itself (menus and guide pages catch every touch)
		IScene page = new IScene("g1");
		assertSame(page, page.hit(5, 5, true));
		assertSame(page.getView("page"), page.hit(100, 300, true));
	}

	@Test
	public void barFillsTowardItsPercentOverFillTime() {
		KImage image = new KImage();
		image.w = 150;
		image.h = 14;
		IView bar = new IView(image);
		assertEquals(150, bar.spriteWidth, 0);
		bar.setSpriteWidth(0);
		bar.toWidthPercent(0.5f);
		bar.act(IView.FILL_TIME / 5);
		assertEquals(30, bar.spriteWidth, 0.01);
		bar.act(1);
		assertEquals(75, bar.spriteWidth, 0.01);
		// percents past full or below empty stop at the ends
		bar.toWidthPercent(3);
		bar.act(1);
		assertEquals(150, bar.spriteWidth, 0.01);
		bar.toWidthPercent(-1);
		bar.act(1);
		assertEquals(0, bar.spriteWidth, 0.01);
	}
}

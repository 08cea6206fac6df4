/*
 * Contract for switching stages: showNext moves to a stage, back returns to the previous one, and
 * onKeyBack offers the back key to the top stage.
 */
package game.keyroy.puzzle.util;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** 游戏的舞台管理（PuzzleGame）。 */
public interface KGameApp {
	/** 交给最上面的舞台处理返回键，处理了返回 true。 */
	boolean onKeyBack();

	/** 回到上一个舞台，没有了返回 false。 */
	boolean back();

	void showNext(Stage next);

	void add(Stage stage);

	void remove(Stage stage);
}

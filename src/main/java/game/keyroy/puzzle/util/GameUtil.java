/*
 * Static access point for the Android Context and the stage manager. init must be called first,
 * because every other method reads the fields it sets, and KProject uses getInstance to open its
 * data file.
 */
package game.keyroy.puzzle.util;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** 全局的 Context 与游戏（舞台的切换）。 */
public class GameUtil {
	private static Context context;
	private static KGameApp app;

	public static void init(Context context, KGameApp app) {
		GameUtil.context = context;
		GameUtil.app = app;
	}

	public static Context getInstance() {
		return context;
	}

	public static void showNext(Stage next) {
		app.showNext(next);
	}

	public static boolean back() {
		return app.back();
	}

	public static boolean onKeyBack() {
		return app.onKeyBack();
	}
}

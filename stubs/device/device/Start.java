package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import com.obmetra.check.CheckData;
import com.obmetra.game.MapWorld;
import com.obmetra.game.Totalworld;
import com.obmetra.game.WorldX;
import com.obmetra.game.util.MusicPlayer;
import com.soltarix.dalianmenga.FullscreenActivity;
import com.soltarix.dalianmenga.PuzzleGame;
import com.zenvitor.sharing.Hero;

import game.keyroy.puzzle.logic.PuzzleLogic;
import game.keyroy.puzzle.models.Tile;
import game.keyroy.puzzle.widgets.NumberActor;
import game.puzzle.model.KSkill;
import game.puzzle.stages.BattleLine;
import game.puzzle.stages.BattleStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The start: runs the game (FullscreenActivity) under Robolectric on the device stand-in and
 * plays the script named by -Dstart.script, one command a line (screen pixels, y down):
 *   tap x y             touch down and up
 *   drag x1 y1 x2 y2    touch down, move over 10 frames, up
 *   back                the back key
 *   dialog positive|negative|neutral [text]   press that button of the last dialog shown
 *                       (first typing text into its text field)
 *   wait n              render n frames
 *   state               print the screen shown and the coins (in a battle: the fighters and the board)
 * Blank lines and lines from # on are skipped. Prints each command and what shows on Android's
 * side: toasts, dialogs, activities started or finished (the app's own, the leaderboard list, is
 * shown with its texts and takes back until it finishes), and the game's input processor when it
 * changes. The app's storage is kept in target/start-data from one start to the next.
 * Needs x86-64 (libgdx 0.9.9's natives).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class Start {

	/** Where the app's storage is kept between starts; delete it for a fresh device. */
	static final File KEPT = new File("target/start-data");

	private Activity activity;
	private ActivityController<FullscreenActivity> game;
	/** A screen of the app's own (the leaderboard list) shown over the game until it finishes. */
	private Activity screen;
	private int toasts, dialogs;
	private boolean finished;
	private InputProcessor input;

	@Test
	public void start() throws Exception {
		// The device plays any sound file, as an hour long (Robolectric's player doubles its queued
		// events at each pass of a looping track, so the looping music must not come round).
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});
		// The device keeps the app's storage (saves, database, preferences) between starts.
		File data = RuntimeEnvironment.getApplication().getDataDir();
		copy(KEPT, data);
		game = Robolectric.buildActivity(FullscreenActivity.class).setup();
		activity = game.get();
		ShadowAndroidGraphics.create();
		frames(60);
		String script = System.getProperty("start.script");
		if (script != null) {
			// read a line at a time, so the script may be a pipe fed while the game runs
			BufferedReader in = new BufferedReader(new FileReader(script));
			for (String line; (line = in.readLine()) != null;) {
				line = line.replaceAll("#.*", "").trim();
				if (line.length() > 0) {
					System.out.println("> " + line);
					run(line.split("\\s+"));
				}
				copy(data, KEPT);
			}
		}
	}

	/** Copies the files under from into to (a missing from copies nothing). */
	static void copy(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null) return;
		to.mkdirs();
		for (File f : files) {
			if (f.isDirectory()) copy(f, new File(to, f.getName()));
			else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void run(String[] c) throws Exception {
		InputProcessor p = Gdx.input.getInputProcessor();
		if (c[0].equals("wait")) {
			frames(Integer.parseInt(c[1]));
		} else if (c[0].equals("tap") || c[0].equals("drag")) {
			int x1 = Integer.parseInt(c[1]), y1 = Integer.parseInt(c[2]), x = x1, y = y1;
			if (p != null) p.touchDown(x, y, 0, Input.Buttons.LEFT);
			frames(1);
			if (c[0].equals("drag")) {
				int x2 = Integer.parseInt(c[3]), y2 = Integer.parseInt(c[4]);
				for (int i = 1; i <= 10; i++) {
					x = x1 + (x2 - x1) * i / 10;
					y = y1 + (y2 - y1) * i / 10;
					if (p != null) p.touchDragged(x, y, 0);
					frames(1);
				}
			}
			if (p != null) p.touchUp(x, y, 0, Input.Buttons.LEFT);
			frames(1);
		} else if (c[0].equals("back")) {
			// As on the device: the game's view gets it first (libgdx passes keyDown(Keys.BACK) to
			// the input processor), then the activity unless the game catches back.
			Activity a = screen != null ? screen : activity;
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(1);
		} else if (c[0].equals("dialog")) {
			int which = c[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
					: c[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			if (c.length > 2) ((EditText) shadowOf(d).getView()).setText(c[2]);
			d.getButton(which).performClick();
			frames(1);
		} else if (c[0].equals("state")) {
			System.out.println(state());
		} else {
			throw new IllegalArgumentException("unknown command: " + c[0]);
		}
	}

	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			ShadowAndroidGraphics.frame();
			report();
		}
	}

	/** The game's side: the screen shown, the coins, and in a battle the fighters and the board. */
	private String state() throws Exception {
		Object pack = ShadowAndroidGraphics.field(PuzzleGame.class, "pack").get(null);
		List<?> stages = (List<?>) ShadowAndroidGraphics.field(pack.getClass(), "stages").get(pack);
		Object top = stages.get(stages.size() - 1);
		StringBuilder s = new StringBuilder("screen: ");
		if (top instanceof BattleStage) {
			BattleLine line = (BattleLine) ShadowAndroidGraphics.field(BattleStage.class, "battleLine").get(top);
			NumberActor gold = (NumberActor) ShadowAndroidGraphics.field(BattleStage.class, "goldActor").get(top);
			s.append("battle life=" + line.getCurrentAlliance().getLife() + " power=" + line.getCurrentAlliance().getPower()
					+ " enemy=" + line.getCurrentEnemy().getLife() + " gold=" + gold.getNumber());
			if (ShadowAndroidGraphics.field(BattleStage.class, "isPause").getBoolean(top)) s.append(" paused");
			// rows top first: Attack Defense Life Power Gold, # locked, ? hidden
			Tile[][] map = PuzzleLogic.getPuzzleMap();
			for (int r = map.length - 1; r >= 0; r--) {
				s.append("\n ");
				for (Tile t : map[r]) s.append(" " + (t.gem == null ? "." : "ADLPG".charAt(t.gem.type) + (t.gem.lock ? "#" : t.gem.hide ? "?" : "")));
			}
		} else {
			WorldX w = (WorldX) top;
			Totalworld t = w.Total;
			s.append(w.mainState == w.Game_Loading ? "loading" : w.mainState == w.Game_Menu ? "menu" : new String[] { "map", "hero", "castle" }[Totalworld.mainState]);
			s.append(" music=" + (MusicPlayer.backPlay ? "on" : "off") + " vibration=" + (MusicPlayer.vibration ? "on" : "off"));
			if (t != null) {
				s.append((t.shangd ? " +shop" : "") + (t.tandh ? " +popup" : "") + " difficulty=" + t.nand + " row=" + MapWorld.ID
						+ " unlocked=" + (CheckData.inde() + 1) + " hero=" + t.HeroIndex + " level=" + t.iActor[t.HeroIndex].getActor().level + " skills=");
				for (KSkill k : t.iActor[t.HeroIndex].getActor().skills) s.append(k.level + "/");
			}
		}
		return s.append(" coins=" + Hero.mone).toString();
	}

	/** The texts a screen shows, a list's rows one a line. */
	static String texts(View v) {
		String s = "";
		if (v instanceof ListView) {
			ListAdapter a = ((ListView) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) s += "\n  row" + texts(a.getView(i, null, (ListView) v));
		} else if (v instanceof TextView) {
			s = " " + ((TextView) v).getText();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** Prints what appeared since the last frame. */
	private void report() throws Exception {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			Dialog d = shown.get(dialogs);
			StringBuilder s = new StringBuilder("dialog: " + d.getClass().getName());
			if (d instanceof AlertDialog) {
				ShadowAlertDialog a = shadowOf((AlertDialog) d);
				s.append(" \"" + a.getTitle() + "\" \"" + a.getMessage() + "\"");
				for (int which = -1; which >= -3; which--) {
					Button b = ((AlertDialog) d).getButton(which);
					if (b != null && b.getVisibility() == View.VISIBLE) s.append(" [" + b.getText() + "]");
				}
			}
			System.out.println(s);
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("activity: " + intent);
			ComponentName c = intent.getComponent();
			if (c != null && c.getPackageName().equals(activity.getPackageName())) {
				// as on the device the game pauses (unloading its textures) under it, and resumes after
				game.pause().stop();
				screen = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup().get();
				System.out.println("screen:" + texts(screen.getWindow().getDecorView()));
			}
		}
		if (screen != null && screen.isFinishing()) {
			System.out.println("finished: " + screen.getClass().getName());
			screen = null;
			game.restart().resume();
		}
		if (activity.isFinishing() && !finished) {
			finished = true;
			System.out.println("finished: " + activity.getClass().getName());
		}
		if (Gdx.input.getInputProcessor() != input) {
			input = Gdx.input.getInputProcessor();
			System.out.println("input: " + (input == null ? null : input.getClass().getName()));
		}
	}
}

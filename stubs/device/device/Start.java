package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: runs the game (FullscreenActivity) under Robolectric on the device stand-in and
 * plays the script named by -Dstart.script, one command a line (screen pixels, y down):
 *   tap x y             touch down and up
 *   drag x1 y1 x2 y2    touch down, move over 10 frames, up
 *   back                the back key
 *   dialog positive|negative|neutral   press that button of the last dialog shown
 *   wait n              render n frames
 * Blank lines and lines from # on are skipped. Prints each command and what shows on Android's
 * side: toasts, dialogs, activities started or finished, and the game's input processor when it
 * changes.
 * Needs x86-64 (libgdx 0.9.9's natives).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class Start {

	static final String GAME = "com.soltarix.dalianmenga.FullscreenActivity";

	private Activity activity;
	private int toasts, dialogs;
	private boolean finished;
	private InputProcessor input;

	@Test
	public void start() throws Exception {
		// The device plays any sound file (as one second long).
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		activity = Robolectric.buildActivity(Class.forName(GAME).asSubclass(Activity.class)).setup().get();
		ShadowAndroidGraphics.create();
		frames(60);
		String script = System.getProperty("start.script");
		if (script != null) {
			for (String line : Files.readAllLines(Paths.get(script))) {
				line = line.replaceAll("#.*", "").trim();
				if (line.length() > 0) {
					System.out.println("> " + line);
					run(line.split("\\s+"));
				}
			}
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
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(1);
		} else if (c[0].equals("dialog")) {
			int which = c[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
					: c[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
			frames(1);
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

	/** Prints what appeared since the last frame. */
	private void report() {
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

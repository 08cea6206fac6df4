package device;

import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elrotix.gdx.util.ImageUtil;
import com.elrotix.gdx.util.NumberUtil;
import com.obmetra.check.PlayGame;
import com.soltarix.dalianmenga.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs, on the device stand-in, the parts that no screen calls: NumberUtil and ImageUtil build
 * actors from the data file's images, and PlayGame.rateApp opens the market. Prints what each
 * gives. Needs x86-64, like Start: mvn -B test -Dtest=Parts
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class Parts {

	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(FullscreenActivity.class).setup();
		ShadowAndroidGraphics.create();

		NumberUtil.init();
		Actor number = NumberUtil.makeNum(-1905);
		System.out.println("NumberUtil.makeNum(-1905): " + ((Group) number).getChildren().size + " images, "
				+ number.getWidth() + " x " + number.getHeight());

		Image icon = ImageUtil.make("a1_icon");
		System.out.println("ImageUtil.make(a1_icon): " + icon.getWidth() + " x " + icon.getHeight());

		PlayGame.rateApp();
		System.out.println("PlayGame.rateApp: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

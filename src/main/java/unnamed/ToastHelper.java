package unnamed;

import android.app.Activity;
import android.widget.Toast;

/** The toast shown as the game starts: the app's name. */
public class ToastHelper {

	public static void toast(Activity activity) {
		CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
	}
}

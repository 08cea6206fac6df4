// Stand-in for the SMS purchase SDK's device id reader (mm.sms.purchasesdk.util.DeviceChecker).
package mm.sms.purchasesdk.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceChecker {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

// Stand-in for the SMS purchase SDK's logger (mm.sms.purchasesdk.util.PurchaseLogger).
package mm.sms.purchasesdk.util;

import android.util.Log;

public class PurchaseLogger {
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}

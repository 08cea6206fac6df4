// Stand-in for the SMS purchase SDK's usage statistics (mm.sms.purchasesdk.stats.PurchaseStats):
// times each step and logs the state instead of reporting it.
package mm.sms.purchasesdk.stats;

import android.util.Log;

public class PurchaseStats {
	// 1 初始化, 2 鉴权
	public static int state;
	private static long startedAt;

	public static void start() {
		startedAt = System.currentTimeMillis();
	}

	public static void stop() {
		Log.d("PurchaseStats", "step took " + (System.currentTimeMillis() - startedAt) + " ms");
	}

	public static void saveState() {
		Log.d("PurchaseStats", "state " + state);
	}
}

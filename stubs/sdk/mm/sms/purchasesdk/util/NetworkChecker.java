// Stand-in for the SMS purchase SDK's network check (mm.sms.purchasesdk.util.NetworkChecker).
package mm.sms.purchasesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk.Purchase). There is no billing
// service here, so every order answers unpaid; mm.sms.purchasesdk.PurchaseCode explains the codes.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	// 缺少 appid/appkey
	public static final int APPINFO_NULL = 1101;
	// 未付费
	public static final int UNPAID = 1206;
	private static final Purchase instance = new Purchase();
	private String appId, appKey;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	private boolean hasAppInfo() {
		return appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(hasAppInfo() ? INIT_OK : APPINFO_NULL);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		order(context, paycode, 1, null, false, listener);
	}

	public void order(Context context, String paycode, int count, String orderId, boolean multi, OnPurchaseListener listener) {
		Log.d("Purchase", "order " + paycode + " x" + count + " orderId=" + orderId);
		HashMap result = new HashMap();
		result.put("Paycode", paycode);
		listener.onBillingFinish(hasAppInfo() ? UNPAID : APPINFO_NULL, result);
	}
}

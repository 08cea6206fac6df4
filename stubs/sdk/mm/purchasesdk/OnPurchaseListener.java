// Stand-in for the China Mobile MM billing SDK's callback (mm.purchasesdk.OnPurchaseListener).
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);

	void onBeforeDownload();

	void onBeforeApply();

	void onAfterDownload();

	void onAfterApply();
}

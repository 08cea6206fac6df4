// Stand-in for the China Mobile SMS purchase SDK's callback (mm.sms.purchasesdk.OnSMSPurchaseListener).
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);
}

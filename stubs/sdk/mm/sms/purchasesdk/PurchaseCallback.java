// Stand-in for the SMS purchase SDK's internal callback (mm.sms.purchasesdk.PurchaseCallback)
// that TaskHandler and PurchaseInternal report to.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface PurchaseCallback {
	void onInitFinish(int code);

	// result may be null
	void onResult(int code, HashMap result);

	int getCode();

	void onComplete();
}

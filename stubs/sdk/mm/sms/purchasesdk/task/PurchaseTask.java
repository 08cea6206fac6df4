// Stand-in for the SMS purchase SDK's purchase task (mm.sms.purchasesdk.task.PurchaseTask). No
// SMS can be sent here, so the order step (what 2 on the task handler) reports 1206, unpaid.
package mm.sms.purchasesdk.task;

import android.os.Handler;

import mm.sms.purchasesdk.PurchaseCallback;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.auth.AuthManager;

public class PurchaseTask {
	private static final PurchaseTask instance = new PurchaseTask();

	public static PurchaseTask getInstance() {
		return instance;
	}

	public void execute(Handler taskHandler, Handler replyHandler, PurchaseCallback caller, AuthManager manager) {
		PurchaseCode.setStatusCode(1206);
		taskHandler.obtainMessage(2, caller).sendToTarget();
	}
}

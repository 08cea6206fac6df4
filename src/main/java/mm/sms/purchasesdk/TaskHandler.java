/*
 * Dispatches messages posted to the reply handler, which SMSPurchase binds to the main looper,
 * into PurchaseInternal. Each message carries the result code in arg1 and the PurchaseCallback in
 * obj. what = 0 routes to init reporting, 2 to order completion and 5 to a debug init; other
 * values are ignored.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.util.PurchaseConfig;
import mm.sms.purchasesdk.sms.SMSReceiver;

class TaskHandler extends Handler {
	final SMSPurchase purchase;

	TaskHandler(SMSPurchase purchase, Looper looper) {
		super(looper);
		this.purchase = purchase;
	}

	@Override
	public void handleMessage(Message msg) {
		final int code = msg.arg1;
		// The cast throws if obj is not a PurchaseCallback, so posters must put the callback
		// there.
		final PurchaseCallback caller = (PurchaseCallback)msg.obj;

		switch (msg.what) {
		case 0:
			initTask(code, caller);
			break;
		case 2:
			orderTask(code, caller);
			break;
        case 5:
            initTaskDebug(code, caller);
            break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

	private void initTask(final int code, final PurchaseCallback caller) {
		PurchaseInternal.notifyInit(SMSPurchase.getTaskHandler(purchase), SMSPurchase.getReplyHandler(purchase),
				caller, code);
	}

    /**
     * Ignores the code: it reruns initAppKeys with the stored context, prints the callback's code
     * and completes the callback.
     */
    private void initTaskDebug(final int code, final PurchaseCallback caller) {
        purchase.initAppKeys(PurchaseConfig.getContext());
        System.out.println("SMSPurchase() code =" + caller.getCode());
        caller.onComplete();
    }

	private void orderTask(final int code, final PurchaseCallback caller) {
		// Switched off before the order result is handled.
		SMSReceiver.receiverEnabled = false;
		PurchaseInternal.finishOrder(SMSPurchase.getTaskHandler(purchase), SMSPurchase.getReplyHandler(purchase),
				caller, code);

	}
}

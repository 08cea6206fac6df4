// Stand-in for the SMS purchase SDK's task handler on TaskThread's looper
// (mm.sms.purchasesdk.TaskLooperHandler): runs the step msg.what names, 0 init, 1 auth, 2 order,
// with msg.obj the PurchaseCallback.
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskLooperHandler extends Handler {
	private final TaskThread thread;

	TaskLooperHandler(TaskThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		PurchaseCallback caller = (PurchaseCallback) msg.obj;
		switch (msg.what) {
		case 0:
			thread.initTask(caller);
			break;
		case 1:
			thread.authTask(caller);
			break;
		case 2:
			thread.orderTask(caller);
			break;
		default:
			break;
		}
	}
}

/*
 * Runs the SDK's init, auth and order steps on a background HandlerThread and posts each outcome
 * to the reply handler as a message TaskHandler understands. initTask posts what = 0 with 1000,
 * and authTask posts what = 2 with a status code. PurchaseInternal.finishOrder later turns that
 * code into either a callback result or, for 1202, the next PurchaseTask. The reply handler must
 * be set before any task method runs, and the thread must be started before getTaskHandler,
 * because init uses its looper.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinaMobile.MobileAgent;

import mm.sms.purchasesdk.auth.AuthManager;
import mm.sms.purchasesdk.auth.AuthMessenger;
import mm.sms.purchasesdk.codec.PayloadCodec;
import mm.sms.purchasesdk.stats.PurchaseStats;
import mm.sms.purchasesdk.util.PurchaseConfig;
import mm.sms.purchasesdk.util.PurchaseLogger;

public class TaskThread extends HandlerThread {

	/**
	 * Static, so shared by every instance. Created on the first authTask and handed to finishOrder
	 * through getAuthManager; null until then.
	 */
	private static AuthManager authManager;
	/**
	 * Read by finishOrder to choose between a null and an empty result map.
	 */
	static boolean initialized = false;
	Handler taskHandler;
	Handler replyHandler;

	public TaskThread(String name) {
		super(name);
	}

	public static AuthManager getAuthManager() {
		return authManager;
	}

	void initTask(PurchaseCallback caller) {
		PurchaseLogger.info("TaskThread", "init() called");
		MobileAgent.init(PurchaseConfig.getContext(), PurchaseConfig.getAppId(), PurchaseConfig.getChannelCode());
		// State 1 is recorded here and 2 in authTask, each saved immediately.
		PurchaseStats.state = 1;
		PurchaseStats.saveState();
		PurchaseConfig.setStatusCode(-1);

		Message msg = this.replyHandler.obtainMessage();
		msg.what = 0;
		msg.obj = caller;
		msg.arg1 = 1000;
		msg.sendToTarget();
	}

	final void postResult(PurchaseCallback caller, int code) {
		Message msg = this.replyHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = code;
        msg.obj = caller;
        msg.sendToTarget();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	final void authTask(PurchaseCallback caller) {
		PurchaseLogger.info("TaskThread", " enter auth  ");
		if (authManager == null) {
			authManager = new AuthManager();
		}

		PurchaseStats.state = 2;
		PurchaseStats.saveState();

		// On success 1202 is posted, and finishOrder answers it by running PurchaseTask instead of
		// calling onResult. On failure, whatever status code is already set is posted.
		if (PayloadCodec.checkAuth(authManager)) {
			PurchaseCode.setStatusCode(1202);

			Message msg = this.replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseCode.getStatusCode();
			msg.obj = caller;
			msg.sendToTarget();
		} else {
			PurchaseLogger.warn("TaskThread", "AuthManager checkAuth ret = null.code=" + PurchaseCode.getStatusCode());
			Message msg = this.replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseCode.getStatusCode();
			msg.obj = caller;
			msg.sendToTarget();
		}

	}

	final void orderTask(PurchaseCallback caller) {
		PurchaseLogger.info("TaskThread", " enter order  ");
		PurchaseConfig.setOrdering(false);

		// The message is not sent here; AuthMessenger.send receives it along with the shared
		// AuthManager.
		Message msg = this.replyHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PurchaseCode.getStatusCode();
		msg.obj = caller;

		AuthMessenger.send(authManager, msg);
	}

	public Handler getTaskHandler() {
		// Built lazily on the first call. getLooper returns null if the thread was not started, so
		// start must come first.
		if (this.taskHandler == null) {
			this.init();
		}

		return this.taskHandler;
	}

	public void setReplyHandler(Handler replyHandler) {
		this.replyHandler = replyHandler;
	}

	public void init() {
		this.taskHandler = new TaskLooperHandler(this, this.getLooper());
	}

}

/*
 * Exposes the SDK's public entry points as a process-wide singleton that wraps Purchase. smsInit
 * loads the feemap.prop asset into prop, passes its key and secret to Purchase and starts Purchase
 * init. smsOrder then looks up a caller key in the same prop, shows a confirmation dialog and, on
 * confirm, orders the mapped paycode, relaying results to the OnSMSPurchaseListener. smsInit must
 * therefore run before smsOrder, since prop is filled only there. The static getTaskHandler and
 * getReplyHandler lazily build the task thread and the main-thread reply handler.
 */
package mm.sms.purchasesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class SMSPurchase {
	private static SMSPurchase instance = new SMSPurchase();
	/**
	 * Filled by smsInit; holds key, secret and one entry per order key.
	 */
	private Properties prop = new Properties();
	private Purchase purchase = Purchase.getInstance();

	private TaskThread taskThread;
	private Handler replyHandler;

	private SMSPurchase() {
	}

	// SDK 任务线程与主线程上的回复 Handler，首次取用时建立
	static synchronized Handler getTaskHandler(SMSPurchase p) {
		// The thread is started before getTaskHandler so its looper exists, and it gets the reply
		// handler before any task can post to it. Synchronization keeps one thread per instance.
		if (p.taskThread == null) {
			p.taskThread = new TaskThread("TaskThread");
			p.taskThread.start();
			p.taskThread.setReplyHandler(getReplyHandler(p));
		}
		return p.taskThread.getTaskHandler();
	}

	static synchronized Handler getReplyHandler(SMSPurchase p) {
		if (p.replyHandler == null) {
			// Bound to the main looper, so replies are handled on the UI thread.
			p.replyHandler = new TaskHandler(p, Looper.getMainLooper());
		}
		return p.replyHandler;
	}

	int initAppKeys(Context context) {
		return PurchaseInternal.initAppKeys(context);
	}

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {

	}

	public void setAppInfo(String appId, String appKey, int channelCode) {

	}

	public static String getDescription(int code) {
		return PurchaseCode.getDescription(code);
	}

	public static String getReason(int code) {
		return PurchaseCode.getReason(code);
	}

	public synchronized void smsInit(final Context context, final OnSMSPurchaseListener listener) {

		// If the asset is missing or unreadable, the error is logged, setAppInfo is skipped and
		// init still runs.
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("feemap.prop"), "utf-8");
			prop.load(inputStreamReader);

			String appkey = prop.getProperty("key");
			String appsecrect = prop.getProperty("secret");
			Log.d("MMIAP", "key " + appkey);
			// Only whether the secret exists is logged, never its value.
			Log.d("MMIAP", "secret " + (appsecrect != null ? "***" : "null"));
			purchase.setAppInfo(appkey, appsecrect);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("MMIAP", "Maped file not found.");
		}

		// This wrapper passes init and billing codes through unchanged; the other listener events
		// are ignored.
		purchase.init(context, new OnPurchaseListener() {
			@Override
			public void onInitFinish(int i) {
				Log.d("MMIAP", "onInitFinish:" + i);
				listener.onInitFinish(i);
			}

			@Override
			public void onBillingFinish(int i, HashMap hashMap) {
				Log.d("MMIAP", "onBillingFinish:" + i);
				listener.onBillingFinish(i, hashMap);
			}

			@Override
			public void onQueryFinish(int i, HashMap hashMap) {

			}

			@Override
			public void onUnsubscribeFinish(int i) {

			}

			@Override
			public void onBeforeDownload() {

			}

			@Override
			public void onBeforeApply() {

			}

			@Override
			public void onAfterDownload() {

			}

			@Override
			public void onAfterApply() {

			}
		});

	}

	public void smsOrder(Context context, String key, OnSMSPurchaseListener listener) {
		smsOrder(context, key, listener, null);
	}

	/**
	 * A null orderId selects the plain Purchase.order call; otherwise the longer overload is used
	 * with 1, orderId and false.
	 */
	public void smsOrder(final Context context, String key, final OnSMSPurchaseListener listener, final String orderId) {
		final OnPurchaseListener onPurchaseListener = new OnPurchaseListener() {
			@Override
			public void onInitFinish(int i) {
				Log.d("MMIAP", "onInitFinish:" + i);
				// Purchase's init code 100 is reported as 1000; any other value is passed on as
				// is.
				if (i == 100) {
					i = 1000;
				}
				listener.onInitFinish(i);
			}

			@Override
			public void onBillingFinish(int i, HashMap hashMap) {
				Log.d("MMIAP", "onBillingFinish:" + i);
				// Billing codes 102 and 104 both become 1001; others pass through unchanged.
				if (i == 102 || i == 104) {
					i = 1001;
				}
				listener.onBillingFinish(i, hashMap);
			}

			@Override
			public void onQueryFinish(int i, HashMap hashMap) {

			}

			@Override
			public void onUnsubscribeFinish(int i) {

			}

			@Override
			public void onBeforeDownload() {

			}

			@Override
			public void onBeforeApply() {

			}

			@Override
			public void onAfterDownload() {

			}

			@Override
			public void onAfterApply() {

			}
		};

		String payInfoMapped = prop.getProperty(key);
		if (payInfoMapped != null) {
			Log.d("MMIAP", "Code maped " + payInfoMapped);
			// mapped value: paycode,item,price
			String[] temp = payInfoMapped.split(",");
			// An entry with fewer than three fields reports 1208 through the wrapper, which leaves
			// 1208 unchanged; fields after the third are ignored.
			if (temp.length < 3) {
				onPurchaseListener.onBillingFinish(1208, new HashMap());
			} else {
				// For example, the entry P1,Gold,6 orders paycode P1 and shows a message naming
				// item Gold at price 6.
				final String paycode = temp[0];
				String item = temp[1];
				String price = temp[2];

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("购买提示");
				builder.setMessage("您正在购买" + item + "，价格" + price + "元。");
				// The order is placed only after the user confirms.
				builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (orderId == null) {
							purchase.order(context, paycode, onPurchaseListener);
						} else {
							purchase.order(context, paycode, 1, orderId, false, onPurchaseListener);
						}
					}
				});
				// Cancelling closes the dialog without calling the listener, so the caller gets no
				// result.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();

			}
		} else {
			// An absent key is only logged and the listener is never called. This includes every
			// key when smsInit never ran or the asset failed to load.
			Log.e("MMIAP", "Code maped not found." + key);
		}
	}

}

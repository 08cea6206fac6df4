/*
 * Loads the SDK's startup configuration and turns status codes into callback results or follow-up
 * messages. loadConfig reads a config XML from DeviceInfo, fills PurchaseConfig and returns a
 * status code, and initAppKeys checks the stored app id and key. TaskHandler calls notifyInit and
 * finishOrder on the reply thread to report init and order outcomes. All state lives in static
 * PurchaseConfig fields and the static initialized flag, so once loadConfig has marked itself
 * initialized, later calls return 0 at once.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import mm.sms.purchasesdk.codec.PayloadCodec;
import mm.sms.purchasesdk.device.DeviceInfo;
import mm.sms.purchasesdk.fingerprint.AppFingerprint;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.stats.PurchaseStats;
import mm.sms.purchasesdk.task.PurchaseTask;
import mm.sms.purchasesdk.util.DeviceChecker;
import mm.sms.purchasesdk.util.NetworkChecker;
import mm.sms.purchasesdk.util.PurchaseConfig;
import mm.sms.purchasesdk.util.PurchaseLogger;
import mm.sms.purchasesdk.util.SettingsStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PurchaseInternal {

	private static final String TAG = PurchaseInternal.class.getSimpleName();
	/**
	 * Set only on the empty-payload path and the offline path of loadConfig. Parse failures and
	 * the 1105 result leave it false, so the next call parses again.
	 */
	private static boolean initialized = false;

	/**
	 * Returns 0 on success or when already initialized. Returns 1200 when the XML cannot be parsed
	 * or lacks ProgramId or channel, and 1105 when PurchaseConfig reports not offline.
	 */
	public static int loadConfig(Context context) {

		int b = 0;

        if(initialized) return b;

		SettingsStore.setPackageName(context.getPackageName());
		PurchaseConfig.setDeviceId(DeviceChecker.getDeviceId(context));
		PurchaseConfig.setNetworkAvailable(NetworkChecker.isNetworkAvailable(context));

		AppFingerprint.init();

		// A null XML is not an error here: it only marks the config missing and falls through to
		// the offline check below.
		String xml = DeviceInfo.getConfigXml();
		if (xml == null) {
			PurchaseConfig.setConfigMissing(true);
		} else {
			// The decoded text is only checked for content; the parser further down reads the
			// undecoded xml string.
			String data = PayloadCodec.decode(xml);

			if ((data == null) || (data.trim().length() <= 0)) {
				PurchaseConfig.setConfigMissing(true);
                initialized = true;
				return b;
			}

			PurchaseConfig.setConfigMissing(false);
			// ProgramId adds 1, channel adds 2; both must be present
			int c = 0;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xParser = factory.newPullParser();
				byte[] str1 = xml.getBytes();
				ByteArrayInputStream in = new ByteArrayInputStream(str1);
				xParser.setInput(in, "utf-8");

				int eventType = xParser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					// 判断当前事件是否是文档开始事件
					case XmlPullParser.START_DOCUMENT:
						break;
					// 判断当前事件是否是标签元素开始事件
					case XmlPullParser.START_TAG:
						String temp = xParser.getName();
						String s = null;
						if ("ProgramId".equals(temp)) {
							s = xParser.nextText();
							PurchaseLogger.info(TAG, "aProgramId = " + s);
							PurchaseConfig.setProgramId(IdentifyApp.decryptPapaya(s));
							PurchaseLogger.info(TAG, "aProgramId = " + IdentifyApp.decryptPapaya(s));
							c += 1;
						} else if ("channel".equals(temp)) {
							s = xParser.nextText();
							PurchaseLogger.info(TAG, "achannel = " + s);
							PurchaseConfig.setChannel(s);
							c += 2;
						} else if ("Channelcode".equals(temp)) {
							s = xParser.nextText();
							PurchaseLogger.info(TAG, "aChannelcode = " + s);
							PurchaseConfig.setChannelCode(IdentifyApp.decryptPapaya(s));
							PurchaseLogger.info(TAG, "aProgramId = " + IdentifyApp.decryptPapaya(s));

						}
						break;
					// 判断当前事件是否是标签元素结束事件
					case XmlPullParser.END_TAG:
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = xParser.next();
				}

				// Each required tag adds a distinct value, so 3 means ProgramId and channel each
				// appeared once. A repeated tag breaks this: ProgramId, channel, channel gives 1 +
				// 2 + 2 = 5 and returns 1200. Channelcode is optional and adds nothing.
				if (c != 3) {
					b = 1200;
					return b;
				}
			} catch (XmlPullParserException e) {
				PurchaseLogger.error(TAG, "failed to read mmiap.xml excepiton. ", e);
				b = 1200;
				return b;
			} catch (IOException e) {
				PurchaseLogger.error(TAG, "failed to read mmiap.xml. io excetion ", e);
				b = 1200;
				return b;
			}
		}

		// Once parsing has passed, the result depends only on the offline flag: not offline
		// returns 1105 without setting initialized.
		if (!PurchaseConfig.isOffline()) {
			b = 1105;
		}else {
            initialized = true;
        }
		return b;
	}

	/**
	 * Reports init according to PurchaseConfig.initState. In state 2 it forwards to the task
	 * thread as a what = 2 message with arg1 0 and the callback, whatever statusCode is. In state
	 * 0 it calls onInitFinish directly. Other states do nothing.
	 */
	public static void notifyInit(Handler taskHandler, Handler replyHandler, PurchaseCallback purchaseCallback, int statusCode) {

		PurchaseStats.start();
		PurchaseStats.stop();

		switch (PurchaseConfig.initState) {
        case 2:
                if (statusCode == 1000) {
                    Message m = taskHandler.obtainMessage();
                    m.what = 2;
                    m.obj = purchaseCallback;
                    m.arg1 = 0;
                    m.sendToTarget();
                } else {
                    Message m = taskHandler.obtainMessage();
                    m.what = 2;
                    m.obj = purchaseCallback;
                    m.arg1 = 0;
                    m.sendToTarget();
                }
            break;
        case 0:
            // The given statusCode is passed on only when offline or not ready; an online, ready
            // config always reports 1000.
            if ((PurchaseConfig.isOffline()) || (!PurchaseConfig.isReady())) {
            	purchaseCallback.onInitFinish(statusCode);
            } else {
            	purchaseCallback.onInitFinish(1000);
            }
            break;
        default:
            break;
        }
	}

	/**
	 * Returns 1101 if the stored app id or key is null or whitespace only, checked in that order.
	 * Otherwise it stores both, refreshes the network flag from the context and returns 1000.
	 */
	public static int initAppKeys(Context context) {
		int b = 1101;
		String appId = PurchaseConfig.getAppId();
		String appKey = PurchaseConfig.getAppKey();
		if ((appId == null) || (appId.trim().length() == 0)) {
			PurchaseLogger.warn("PurchaseInternal", "appid is null");
			return b;
		}

		if ((appKey == null) || (appKey.trim().length() == 0)) {
			PurchaseLogger.warn("PurchaseInternal", "appkey is null");
			return b;
		}

		PurchaseConfig.setAppInfo(appId, appKey);
		PurchaseConfig.setNetworkAvailable(NetworkChecker.isNetworkAvailable(context));

		b = 1000;

		return b;
	}

	/**
	 * Stores the code, then picks one of three outcomes. Codes 1001 and 1214 get a map with
	 * Paycode and TradeID. Code 1202 starts the next purchase step instead of answering the
	 * callback. Any other code answers with a null map, or an empty one once TaskThread is
	 * initialized.
	 */
	public static void finishOrder(Handler taskHandler, Handler replyHandler, PurchaseCallback purchaseCallback, int statusCode) {
		PurchaseConfig.setStatusCode(statusCode);

		if ((1001 == statusCode) || (1214 == statusCode)) {
			HashMap param = new HashMap();
			param.put("Paycode", PurchaseConfig.getPaycode());
			param.put("TradeID", PurchaseConfig.getTradeId());

			purchaseCallback.onResult(statusCode, param);
		} else if (statusCode == 1202) {
			PurchaseTask.getInstance().execute(taskHandler, replyHandler, purchaseCallback, TaskThread.getAuthManager());
		} else {
			HashMap param = null;
			if (TaskThread.isInitialized()) {
				param = new HashMap();
			}

			PurchaseLogger.warn("PurchaseInternal", " order fail =" + statusCode);
			purchaseCallback.onResult(statusCode, param);
		}

		// Runs after every branch, including 1202, where no result has been delivered yet.
		PurchaseStats.start();
		PurchaseStats.stop();

	}

}

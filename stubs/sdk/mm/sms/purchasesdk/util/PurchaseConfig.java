// Stand-in for the SMS purchase SDK's shared state (mm.sms.purchasesdk.util.PurchaseConfig): the
// values PurchaseInternal and TaskThread set and read, kept in static fields.
package mm.sms.purchasesdk.util;

import android.content.Context;

import mm.sms.purchasesdk.PurchaseCode;

public class PurchaseConfig {
	// 0 初始化, 2 下单
	public static int initState;
	public static Context context;
	public static String deviceId, programId, channel, channelCode, appId, appKey, paycode, tradeId;
	public static boolean networkAvailable, configMissing, ordering;

	public static Context getContext() { return context; }
	public static void setDeviceId(String id) { deviceId = id; }
	public static void setNetworkAvailable(boolean b) { networkAvailable = b; }
	public static void setConfigMissing(boolean b) { configMissing = b; }
	public static void setProgramId(String id) { programId = id; }
	public static void setChannel(String c) { channel = c; }
	public static void setChannelCode(String c) { channelCode = c; }
	public static String getChannelCode() { return channelCode; }
	public static String getAppId() { return appId; }
	public static String getAppKey() { return appKey; }
	public static String getPaycode() { return paycode; }
	public static String getTradeId() { return tradeId; }
	public static void setOrdering(boolean b) { ordering = b; }
	public static void setStatusCode(int code) { PurchaseCode.setStatusCode(code); }

	public static void setAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	// 短信计费只在没有网络时使用
	public static boolean isOffline() {
		return !networkAvailable;
	}

	public static boolean isReady() {
		return appId != null && appKey != null;
	}
}

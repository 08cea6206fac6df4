// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): sessions and events
// are logged and kept in memory instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	// 记录的事件："事件ID {参数}"
	public static java.util.List<String> events = new ArrayList<String>();
	public static int sessions;
	private static long continueMillis = 30000, pausedAt;

	public static void setSessionContinueMillis(long millis) {
		continueMillis = millis;
	}

	/**
	 * Unlike the Umeng SDK, which fetches the app's online parameters from Umeng's server, this
	 * stub only logs the package name and fetches nothing.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "online config of " + context.getPackageName() + " kept local");
	}

	// 暂停超过 continueMillis 后再回来算新会话
	public static void onResume(Context context) {
		long now = System.currentTimeMillis();
		if (pausedAt == 0 || now - pausedAt > continueMillis) {
			sessions++;
			Log.d(TAG, "session " + sessions + " " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		pausedAt = System.currentTimeMillis();
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		String e = map == null ? eventId : eventId + " " + map;
		events.add(e);
		Log.i(TAG, e);
	}
}

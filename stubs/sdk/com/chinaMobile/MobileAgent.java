// Stand-in for China Mobile's analytics agent (com.chinaMobile.MobileAgent): logs the start
// instead of reporting it.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void init(Context context, String appId, String channel) {
		Log.d("MobileAgent", "start " + (context != null ? context.getPackageName() : "") + " app=" + appId + " channel=" + channel);
	}
}

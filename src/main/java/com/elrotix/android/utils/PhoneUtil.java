/*
 * Reads device and package information through a context stored by init, which must run before any
 * getter. The version getters ask PackageManager about the app's own package.
 */
package com.elrotix.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PhoneUtil {

	private static Context context;

	public final static void init(Context context) {
		PhoneUtil.context = context;
	}

	public static String getImei() {
		// Returns the Settings.Secure ANDROID_ID, not a telephony IMEI.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName() throws Exception {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	public static int getVersionCode() throws Exception {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionCode;
	}

}

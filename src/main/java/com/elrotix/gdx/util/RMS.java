package com.elrotix.gdx.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small saved records (guide shown, high score) kept in the app's preferences. */
public class RMS {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("rms", Context.MODE_PRIVATE);
	}

	/** false until saved. */
	public static boolean getBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	/** 0 until saved. */
	public static int getInt(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void save(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}

/*
 * Holds one shared Vibrator and pulses it for 50 ms.
 */
package com.elrotix.android.utils;

import android.content.Context;
import android.os.Vibrator;

/** Vibrator Util */
public class VibratorUtil {

	private static Vibrator mVibrator;

	public static final void init(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static final void v(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v();
	}

	/**
	 * Needs init or v(Context) first, which set mVibrator.
	 */
	public static final void v() {
		mVibrator.vibrate(50);
	}
}

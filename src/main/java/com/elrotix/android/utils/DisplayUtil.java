/*
 * Stores the context's display metrics in a static field on init; the field is null before that
 * call.
 */
package com.elrotix.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕工具: keeps the display metrics. */
public class DisplayUtil {

	private static DisplayMetrics metrics;

	public static final void init(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}
}

package com.elrotix.android.utils;

import android.content.Context;

/** Toast 工具: keeps the context toasts are shown in. */
public class ToastUtil {

	private static Context context;

	public static final void init(Context context) {
		ToastUtil.context = context;
	}
}

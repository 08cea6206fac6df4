package com.elrotix.android.utils;

import android.content.Context;

/** 对话框工具: keeps the context dialogs are shown in. */
public class DialogUtil {

	private static Context context;

	public static final void init(Context context) {
		DialogUtil.context = context;
	}
}

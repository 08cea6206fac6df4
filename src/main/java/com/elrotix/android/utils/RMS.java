package com.elrotix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;

/**
 * 记录存储: strings and whole objects (as TagX markup, one record per class) in the app's
 * SharedPreferences. init must run before save(Object) and get(Class).
 */
public class RMS {

	private static final String NAME = "rms";
	private static SharedPreferences preferences;

	public static final void init(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static final void save(Object object) {
		preferences.edit().putString(object.getClass().getName(), new TagX(object).toString(false)).commit();
	}

	/** null when nothing of this class was saved or the record cannot be read */
	public static final Object get(Class<?> _class) {
		String text = preferences.getString(_class.getName(), null);
		if (text == null) {
			return null;
		}
		try {
			return TagXUtil.parseTag(text).toObject(_class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final void save(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static final String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}

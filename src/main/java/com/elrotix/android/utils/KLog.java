/*
 * Wraps android.util.Log with a tag made from the class's simple name, optionally followed by "."
 * and a method name. Instance methods supply the class given to the constructor, and the Object
 * overloads format the object with TagX.toFormateString before logging. Null text is dropped, and
 * nothing is logged while SHOW_LOG is false.
 */
package com.elrotix.android.utils;

import android.util.Log;

import com.elrotix.util.tagx.TagX;

public class KLog {

	public final static boolean SHOW_LOG = true;

	private Class<?> clazz;

	public KLog(Class<?> clazz) {
		this.clazz = clazz;
	}

	public final void d(String text) {
		d(clazz, text);
	}

	public final void d(String methodName, String text) {
		d(clazz, methodName, text);
	}

	public final void w(String text) {
		w(clazz, text);
	}

	public final void w(String methodName, String text) {
		w(clazz, methodName, text);
	}

	public final void d(Object object) {
		d(clazz, new TagX(object).toFormateString());
	}

	public final void d(String methodName, Object object) {
		d(clazz, methodName, new TagX(object).toFormateString());
	}

	public final void w(Object object) {
		w(clazz, new TagX(object).toFormateString());
	}

	public final void w(String methodName, Object object) {
		w(clazz, methodName, new TagX(object).toFormateString());
	}

	public final static void d(Class<?> clazz, String text) {
		if (SHOW_LOG) {
			if (text != null) {
				Log.d(clazz.getSimpleName(), text);
			}
		}
	}

	public final static void d(Class<?> clazz, String methodName, String text) {
		if (SHOW_LOG) {
			if (text != null) {
				// For example, clazz MainActivity with methodName "onCreate" gives the tag
				// "MainActivity.onCreate".
				Log.d(clazz.getSimpleName() + "." + methodName, text);
			}
		}
	}

	public final static void w(Class<?> clazz, String text) {
		if (SHOW_LOG) {
			if (text != null) {
				Log.w(clazz.getSimpleName(), text);
			}
		}
	}

	public final static void w(Class<?> clazz, String methodName, String text) {
		if (SHOW_LOG) {
			if (text != null) {
				Log.w(clazz.getSimpleName() + "." + methodName, text);
			}
		}
	}

}

/*
 * Holds the AssetManager taken from the context passed to init; it is null until init has run.
 */
package com.elrotix.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

/** 资源文件工具: keeps the app's AssetManager. */
public class AssetsUtil {

	private static AssetManager assets;

	public static final void init(Context context) {
		assets = context.getAssets();
	}
}

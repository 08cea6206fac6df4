/*
 * Builds layout parameters for RelativeLayout children; each call returns a new object, so a
 * caller can change it freely.
 */
package com.elrotix.android.utils;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** 布局参数 */
public class RTools {

	/** 宽高都填满父布局 */
	public static final RelativeLayout.LayoutParams fillfill() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}

/*
 * Builds a vertical layout with one row per ListElement, each row an image loaded from the asset
 * path imgPath through GameOne.Imagecreate with its text to the right. GameOne.instance must
 * already be set, because Imagecreate reads assets through it.
 */
package com.dorvalia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class List extends LinearLayout {
	public List(Context c, java.util.List<ListElement> elements) {

	super(c);

	setOrientation(VERTICAL);
	for (ListElement el : elements) {

		RelativeLayout ll = new RelativeLayout(c);
		ll.setPadding(7, 7, 7, 7);
		//id
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView im = new ImageView(c);
		// params2's RIGHT_OF rule refers to id 1. Each row is its own RelativeLayout, so every row
		// can reuse it.
		im.setId(1);
		ll.addView(im, params1);
		// 显示一个图片
		Bitmap a = GameOne.Imagecreate(el.imgPath);
		im.setImageBitmap(a);
		//name
		TextView ns = new TextView(c);
		ns.setText(el.text);
		// 设置名字的位置。+图片
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.RIGHT_OF, 1);
		ll.addView(ns, params2);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		addView(ll, params);

	}

}

/**
 * Plain holder: imgPath is an asset path and text is the label shown beside the image.
 */
public static final class ListElement {
	public String imgPath;
	public String text;
}
}

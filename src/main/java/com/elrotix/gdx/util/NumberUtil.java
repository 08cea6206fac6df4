/*
 * Renders integers as rows of digit images. init fills two static maps from character to glyph
 * region, cut from two sprite-sheet textures. makeNum then lays out one Image per character of the
 * number in a centered KLinearLayout, so init has to run first.
 */
package com.elrotix.gdx.util;

import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elrotix.gdx.layoutX.KGravity;
import com.elrotix.gdx.layoutX.KLinearLayout;
import com.obmetra.game.util.KProject;

import game.puzzle.model.KImage;

import java.util.HashMap;

public class NumberUtil {

	/**
	 * Keys are '0' to '9' plus '-', and init is the only method that fills them.
	 */
	private static HashMap<Character, TextureRegion> numMap = new HashMap<Character, TextureRegion>();
	private static HashMap<Character, TextureRegion> bigNumMap = new HashMap<Character, TextureRegion>();

	public static final void init() {
		KImage icon;
		TextureRegion iconRegion;
		Texture numTexture = KProject.getTexture("nums.png");
		Texture bigNumTexture = KProject.getTexture("big_num.png");

		for (int i = 0; i < 10; i++) {
			icon = KProject.getImage("n" + i);
			iconRegion = new TextureRegion(numTexture, icon.x, icon.y, icon.w, icon.h);
			numMap.put(Character.forDigit(i, 10), iconRegion);

			icon = KProject.getImage("b" + i);
			iconRegion = new TextureRegion(bigNumTexture, icon.x, icon.y, icon.w, icon.h);
			bigNumMap.put(Character.forDigit(i, 10), iconRegion);
		}

		icon = KProject.getImage("n_");
		iconRegion = new TextureRegion(numTexture, icon.x, icon.y, icon.w, icon.h);
		numMap.put('-', iconRegion);

		icon = KProject.getImage("b_");
		iconRegion = new TextureRegion(bigNumTexture, icon.x, icon.y, icon.w, icon.h);
		bigNumMap.put('-', iconRegion);
	}

	public static final Actor makeNum(int num) {
		KLinearLayout layout = new KLinearLayout();
		layout.setGravity(KGravity.CENTER);

		// A negative value such as -12 becomes "-12", so the '-' glyph that init stored is drawn
		// before the glyphs for 1 and 2.
		String string = String.valueOf(num);
		char[] cs = string.toCharArray();

		for (int i = 0; i < cs.length; i++) {
			try {
				TextureRegion region = numMap.get(cs[i]);
				layout.addActor(new Image(region));
			} catch (Exception e) {
				Log.w("NumberUtil", "lost Character : " + cs[i]);
			}
		}

		// pack sizes the layout to fit the glyph images added above.
		layout.pack();

		return layout;
	}
}

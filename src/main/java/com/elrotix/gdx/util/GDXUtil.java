package com.elrotix.gdx.util;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** The game's fonts, all from fonts/font.fnt: normal, small and big. */
public class GDXUtil {

	public static BitmapFont bitmapFont;
	public static BitmapFont smallFont;
	public static BitmapFont bigFont;

	/** Loads the fonts; runs once libgdx is up (the game's create). */
	public static void init(Context context) {
		bitmapFont = new BitmapFont(Gdx.files.internal("fonts/font.fnt"),
				Gdx.files.internal("fonts/font.png"), false);
		// 小字与大字共用同一张字图
		smallFont = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), bitmapFont.getRegion(), false);
		smallFont.setScale(0.8f);
		bigFont = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), bitmapFont.getRegion(), false);
		bigFont.setScale(2f);
	}

	/** Draws text (lines split at \n) with its top-left at x, y in the given colour. */
	public static void drawMultiLine(SpriteBatch batch, String text, float x, float y, Color color) {
		bitmapFont.setColor(color);
		bitmapFont.drawMultiLine(batch, text, x, y);
	}
}

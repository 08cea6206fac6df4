/*
 * Shows one integer and keeps it alongside the text passed to TextActor. The no-argument
 * constructor uses a single default BitmapFont, created on first use and shared.
 */
package game.keyroy.puzzle.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * 一个数字；不给字体时用 libgdx 自带的 arial-15。
 */
public class NumberActor extends TextActor {
	private static BitmapFont defaultFont;
	private int number;

	public NumberActor() {
		this(0, defaultFont());
	}

	public NumberActor(int number, BitmapFont font) {
		super(String.valueOf(number), font);
		this.number = number;
	}

	private static BitmapFont defaultFont() {
		if (defaultFont == null) {
			// Created on first use and shared by every NumberActor built without a font.
			defaultFont = new BitmapFont();
		}
		return defaultFont;
	}

	public void setNumber(int number) {
		this.number = number;
		// Also updates the text, so the actor resizes to the new number of digits.
		setText(String.valueOf(number));
	}

	public int getNumber() {
		return number;
	}
}

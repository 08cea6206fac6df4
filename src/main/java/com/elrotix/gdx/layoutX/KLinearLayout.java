/*
 * Gives a preferred size of the children's summed widths by the tallest child's height. layout
 * only positions children and never resizes them, and setGravity invalidates so the next layout
 * pass applies the new alignment.
 */
package com.elrotix.gdx.layoutX;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * 把子 actor 从左到右排成一行；CENTER 时整行在布局中水平居中，每个子 actor 垂直居中。
 * pack() 使布局正好包住这一行。
 */
public class KLinearLayout extends WidgetGroup {
	private KGravity gravity;

	public void setGravity(KGravity gravity) {
		this.gravity = gravity;
		invalidate();
	}

	@Override
	public float getPrefWidth() {
		float width = 0;
		for (Actor actor : getChildren()) {
			width += actor.getWidth();
		}
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = 0;
		for (Actor actor : getChildren()) {
			height = Math.max(height, actor.getHeight());
		}
		return height;
	}

	@Override
	public void layout() {
		boolean center = gravity == KGravity.CENTER;
		// The row starts at half the free width, e.g. a width of 300 with children 100 and 80 wide
		// gives x = 60; a row wider than the layout starts at a negative x.
		float x = center ? (getWidth() - getPrefWidth()) / 2 : 0;
		for (Actor actor : getChildren()) {
			// Without CENTER, including a null gravity, every child sits at y 0 and the row starts
			// at x 0.
			actor.setPosition(x, center ? (getHeight() - actor.getHeight()) / 2 : 0);
			x += actor.getWidth();
		}
	}
}

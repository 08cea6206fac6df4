/*
 * Builds translate animations whose offsets are fractions of the animated view's own size, where 1
 * is one full width or height. Each getter returns a new Animation with no duration set; an
 * out-animation moves from 0 to plus or minus 1, and its matching in-animation comes from the
 * opposite side to 0.
 */
package com.elrotix.android.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * KViewFlipper 的切换动画: 按自身宽高平移一整屏, 每次新建, 时长由调用者设置。
 */
public class AnimationUtil {

	/**
	 * All four values are RELATIVE_TO_SELF, so fromX 1 starts the view one of its own widths to
	 * the right of its place.
	 */
	private static Animation move(float fromX, float toX, float fromY, float toY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
	}

	/** 向左移出 */
	public static final Animation getLeftOutAnimation() {
		return move(0, -1, 0, 0);
	}

	/** 从右边向左移入 */
	public static final Animation getLeftInAnimation() {
		// Paired with getLeftOutAnimation: the old view goes to -1 while the new one comes from
		// +1, so both move left together.
		return move(1, 0, 0, 0);
	}

	/** 向右移出 */
	public static final Animation getRightOutAnimation() {
		return move(0, 1, 0, 0);
	}

	/** 从左边向右移入 */
	public static final Animation getRightInAnimation() {
		return move(-1, 0, 0, 0);
	}

	/** 向上移出 */
	public static final Animation getTopOutViewAnimation() {
		return move(0, 0, 0, -1);
	}

	/** 从下边向上移入 */
	public static final Animation getTopInViewAnimation() {
		return move(0, 0, 1, 0);
	}

	/** 向下移出 */
	public static final Animation getBottomOutViewAnimation() {
		return move(0, 0, 0, 1);
	}

	/** 从上边向下移入 */
	public static final Animation getBottomInViewAnimation() {
		return move(0, 0, -1, 0);
	}
}

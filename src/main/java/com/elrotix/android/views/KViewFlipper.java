/*
 * Stacks child views at full size in a RelativeLayout and shows one at a time, switching with
 * paired slide animations. Every public navigation method ends in changeIndex. It picks the slide
 * direction from whether the target index is above or below currentIndex, makes the new view
 * visible when its animation starts, and hides or removes the old one when its animation ends.
 * Around a switch, a child may get a no-argument call, found by reflection, named by
 * ON_VIEW_FLIPPER_SHOWN, _HIDE or _REMOVE. currentIndex moves as soon as a switch starts, while
 * pending removals run in the old view's end callback.
 */
package com.elrotix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.elrotix.android.utils.AnimationUtil;
import com.elrotix.android.utils.RTools;
import com.elrotix.util.method.MethodUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KViewFlipper extends RelativeLayout {

	public static final String ON_VIEW_FLIPPER_SHOWN = "onViewFlipperShown";
	public static final String ON_VIEW_FLIPPER_HIDE = "onViewFlipperHide";
	public static final String ON_VIEW_FLIPPER_REMOVE = "onViewFlipperRemove";

	public static final int ORIENTATION_H = 0;
	public static final int ORIENTATION_V = 1;

	/**
	 * Milliseconds for the incoming and outgoing animations; the new view slides in faster than
	 * the old one leaves.
	 */
	private int inDelay = 220;
	private int outDelay = 330;

	/**
	 * Any value other than ORIENTATION_H gives vertical slides.
	 */
	private int orientation = ORIENTATION_H;

	/**
	 * Index of the shown child; starts at 0, matching init, which leaves only child 0 visible.
	 */
	private int currentIndex;
	/**
	 * Children queued by backTo, removed when the next transition's old view finishes animating.
	 */
	private List<View> removeList;
	/**
	 * Called once, on the next backward transition, then cleared.
	 */
	private OnBackListener onBackListener;

	/**
	 * Carries either a view or an index; showIndex prefers the view when it is set.
	 */
	private static final class Packet {

		public View view;
		public int index;

		public Packet(int index) {
			super();
			this.index = index;
		}

		public Packet(View view) {
			super();
			this.view = view;
		}
	}

	public KViewFlipper(Context context) {
		this(context, null);
	}

	public KViewFlipper(Context context, AttributeSet attribute) {
		super(context, attribute);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * 按View或者Index的方式显示另外一个界面
	 *
	 * @param packet
	 *            界面包装
	 */
	private final void showIndex(Packet packet) {
		int index;
		if (packet.view != null) {
			// A view that is not a child gives -1, which changeIndex rejects.
			index = indexOfChild(packet.view);
		} else {
			index = packet.index;
		}
		changeIndex(index);
	}

	/**
	 * 相当于push,在顶上添加一个新的view
	 */
	private final void showNext(Packet packet) {
		// Kept invisible until its in-animation starts, so it does not flash on top.
		packet.view.setVisibility(View.INVISIBLE);
		addView(packet.view, RTools.fillfill());
		changeIndex(getChildCount() - 1);
	}

	/**
	 * 相当于pop,返回上一个view
	 */
	private final void showPrevious() {
		// Clamps if children were removed since the last switch; e.g. with 3 children and
		// currentIndex 2 the target is 1, and child 2 is removed once its animation ends.
		if (currentIndex > getChildCount() - 1) {
			currentIndex = getChildCount() - 1;
		}
		changeIndex(currentIndex - 1, true);
	}

	/**
	 * 跳转到一个已经有的View
	 *
	 * @param clazz
	 *            过滤目标View的条件,返回后只保留该View
	 */
	private final void showPrevious(Class<? extends View> clazz) {
		removeList = new ArrayList<View>();
		// Walks from the top child down; a child of exactly clazz becomes the target, and every
		// other child is queued for removal.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getClass().equals(clazz)) {
				changeIndex(i);
			} else {
				removeList.add(child);
			}
		}
	}

	/** 切换 */
	private final boolean changeIndex(int targetIndex) {
		return changeIndex(targetIndex, false);
	}

	/** 切换 */
	private final boolean changeIndex(int targetIndex, boolean remove) {
		boolean result = true;
		// Out-of-range and same-index targets do nothing and return false, e.g. setIndex on the
		// view already shown.
		if (targetIndex < 0 || targetIndex >= getChildCount() || targetIndex == currentIndex) {
			result = false;
		} else {
			final View oldView = getChildAt(currentIndex);
			final View newView = getChildAt(targetIndex);

			Animation oldViewAnimation;
			Animation newViewAnimation;
			// Forward switches slide left or up, backward ones right or down.
			if (targetIndex > currentIndex) {
				if (orientation == ORIENTATION_H) {
					oldViewAnimation = AnimationUtil.getLeftOutAnimation();
					newViewAnimation = AnimationUtil.getLeftInAnimation();
				} else {
					oldViewAnimation = AnimationUtil.getTopOutViewAnimation();
					newViewAnimation = AnimationUtil.getTopInViewAnimation();
				}
			} else {
				if (orientation == ORIENTATION_H) {
					oldViewAnimation = AnimationUtil.getRightOutAnimation();
					newViewAnimation = AnimationUtil.getRightInAnimation();
				} else {
					oldViewAnimation = AnimationUtil.getBottomOutViewAnimation();
					newViewAnimation = AnimationUtil.getBottomInViewAnimation();
				}
			}
			newViewAnimation.setDuration(inDelay);
			oldViewAnimation.setDuration(outDelay);

			newViewAnimation.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationStart(Animation arg0) {
					newView.setVisibility(View.VISIBLE);
					invokeCallback(newView, ON_VIEW_FLIPPER_SHOWN);
				}
			});

			final boolean showBack;
			if (targetIndex < currentIndex) {
				showBack = true;
			} else {
				showBack = false;
			}
			oldViewAnimation.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					oldView.setVisibility(View.INVISIBLE);
					// back passes remove, and there the old view sits above the target, so
					// removing it leaves the target's index unchanged.
					if (remove) {
						removeView(oldView);
						invokeCallback(oldView, ON_VIEW_FLIPPER_REMOVE);
					} else {
						invokeCallback(oldView, ON_VIEW_FLIPPER_HIDE);
					}
					// Views queued by backTo are removed after the first transition ends, then the
					// list is dropped and currentIndex follows the kept view.
					if (removeList != null) {
						Iterator<View> iterator = removeList.iterator();
						while (iterator.hasNext()) {
							View view = iterator.next();
							removeView(view);
						}
						removeList = null;
						// Example: children A, B, C, D showing D; backTo(B's class) queues D, C
						// and A and targets B at 1, then here D, C and A are removed and
						// currentIndex becomes 0.
						currentIndex = indexOfChild(newView);
					}
					if (showBack && onBackListener != null) {
						onBackListener.onBack();
						onBackListener = null;
					}
				}
			});

			oldView.startAnimation(oldViewAnimation);
			newView.startAnimation(newViewAnimation);

			// Set before the animations finish, so a switch started mid-transition counts from the
			// new target.
			currentIndex = targetIndex;
		}
		return result;
	}

	/**
	 * 调用view的一个方法
	 *
	 * @param view
	 *            目标view
	 * @param callback
	 *            调用的方法名
	 */
	private final void invokeCallback(View view, String callback) {
		try {
			// Invoked with no arguments, so only a no-argument method can succeed; a missing
			// method or any invocation error is ignored.
			Method method = MethodUtil.getMethod(view.getClass(), callback);
			if (method != null) {
				method.invoke(view);
			}
		} catch (Exception e) {
		}
	}

	/** 初始化 */
	public final void init(View... views) {
		// Children added before init stay ahead of these views, and child 0 becomes the shown one.
		for (View cView : views) {
			addView(cView, RTools.fillfill());
		}
		for (int i = 0; i < getChildCount(); i++) {
			View cView = getChildAt(i);
			if (i == 0) {
				cView.setVisibility(View.VISIBLE);
			} else {
				cView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 按index切换
	 *
	 * @param pIndex
	 */
	public final void setIndex(int pIndex) {
		showIndex(new Packet(pIndex));
	}

	/**
	 * 将指定的view作为显示的目标
	 *
	 * @param pView
	 */
	public final void setIndex(View pView) {
		showIndex(new Packet(pView));
	}

	/**
	 * 相当于push,在顶上添加一个新的view
	 *
	 * @param pView
	 */
	public final void showNext(View pView) {
		showNext(new Packet(pView));
	}

	/**
	 * 切换到下一个
	 */
	public final void next() {
		// Wraps from the last child to child 0; previous wraps the other way.
		if (currentIndex + 1 < getChildCount()) {
			changeIndex(currentIndex + 1);
		} else {
			changeIndex(0);
		}
	}

	/**
	 * 切换到上一个
	 */
	public final void previous() {
		if (currentIndex - 1 >= 0) {
			changeIndex(currentIndex - 1);
		} else {
			changeIndex(getChildCount() - 1);
		}
	}

	/**
	 * 相当于pop,返回上一个view
	 */
	public final void back() {
		showPrevious();
	}

	/**
	 * 跳转到一个已经有的View
	 *
	 * @param clazz
	 *            过滤目标View的条件,返回后只保留该View
	 */
	public final void backTo(Class<? extends View> clazz) {
		showPrevious(clazz);
	}

	public final void setOnBackListener(OnBackListener pOnBackListener) {
		onBackListener = pOnBackListener;
	}

	/**
	 * Empty callbacks, so each listener above overrides only the one it needs.
	 */
	private static class AnimationAdapter implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * 用于控制返回动作,向前返回时执行OnBackListener的onBack()方法
	 */
	public interface OnBackListener {
		/**
		 * 返回动作
		 */
		public void onBack();
	}
}

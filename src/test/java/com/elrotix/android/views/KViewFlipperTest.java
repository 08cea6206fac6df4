/*
 * Drives KViewFlipper inside an activity and asserts the order of the page callbacks it triggers.
 * Page appends "<class> shown/hide/remove" to the static LOG. settle advances the main looper
 * after each step so that posted transition work completes before the checks.
 */
package com.elrotix.android.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KViewFlipperTest {

	/**
	 * Static and not cleared before the first assertion, so it assumes nothing else in this JVM
	 * has logged to it.
	 */
	static final List<String> LOG = new ArrayList<String>();

	public static class Page extends View {
		public Page(Context context) {
			super(context);
		}

		public void onViewFlipperShown() {
			LOG.add(getClass().getSimpleName() + " shown");
		}

		public void onViewFlipperHide() {
			LOG.add(getClass().getSimpleName() + " hide");
		}

		public void onViewFlipperRemove() {
			LOG.add(getClass().getSimpleName() + " remove");
		}
	}

	/**
	 * A subclass gives a distinct simple name in LOG and a distinct class for backTo.
	 */
	public static class List1 extends Page {
		public List1(Context context) {
			super(context);
		}
	}

	/**
	 * Advances the main looper clock by one second, which runs delayed steps as well as pending
	 * ones.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** next/previous wrap, showNext pushes, back pops and removes, backTo keeps only the matching view. */
	@Test
	public void pushPopWrapAndBackTo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KViewFlipper flipper = new KViewFlipper(activity);
		activity.setContentView(flipper);
		Page home = new Page(activity);
		List1 list = new List1(activity);
		flipper.init(home, list);
		// Only the first view given to init starts visible.
		assertEquals(View.INVISIBLE, list.getVisibility());

		flipper.next();
		settle();
		// The incoming view's shown is logged before the outgoing view's hide.
		assertEquals("[List1 shown, Page hide]", LOG.toString());
		assertEquals(View.INVISIBLE, home.getVisibility());
		// With two children, next from the last view wraps to home, and previous from home wraps
		// back to list.
		flipper.next();
		settle();
		assertEquals(View.VISIBLE, home.getVisibility());
		flipper.previous();
		settle();
		assertEquals(View.VISIBLE, list.getVisibility());

		flipper.showNext(new Page(activity));
		settle();
		LOG.clear();
		// back pops the pushed page: list is shown again, the popped page gets remove, and the
		// child count returns to 2.
		flipper.back();
		settle();
		assertEquals("[List1 shown, Page remove]", LOG.toString());
		assertEquals(2, flipper.getChildCount());

		flipper.showNext(new Page(activity));
		settle();
		// backTo drops every other child, including home below the List1 view.
		flipper.backTo(List1.class);
		settle();
		assertEquals(1, flipper.getChildCount());
		assertSame(list, flipper.getChildAt(0));
		// Called without settling: with one child left, next and back keep list visible.
		flipper.next();
		flipper.back();
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}

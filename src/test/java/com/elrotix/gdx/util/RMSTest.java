package com.elrotix.gdx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RMSTest {

	/** The first battle finds no guide flag and no high score; both are kept once saved. */
	@Test
	public void guideFlagAndHighScoreAreKept() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(RMS.getBoolean(context, "showGuide"));
		assertEquals(0, RMS.getInt(context, "high score"));

		RMS.save(context, "showGuide", true);
		RMS.save(context, "high score", 1200);

		assertTrue(RMS.getBoolean(context, "showGuide"));
		assertEquals(1200, RMS.getInt(context, "high score"));
	}
}

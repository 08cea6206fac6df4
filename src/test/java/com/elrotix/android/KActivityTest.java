/*
 * Tests KActivity's static store, which puts, gets and removes values by string key or by class
 * and clears all of them, and its saving of strings and objects so they can be read back.
 */
package com.elrotix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvalia.sdk.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KActivityTest {

	public static class Progress {
		public int level;
		public String hero;
	}

	@Test
	public void staticStorePutsGetsRemovesAndClears() {
		KActivity.put("coins", 5);
		Progress p = new Progress();
		KActivity.put(p);
		// The Object cast selects the key overload used with put, not the String one the second
		// test reads saved values with.
		assertEquals(5, KActivity.get((Object) "coins"));
		assertEquals(p, KActivity.get(Progress.class));
		KActivity.remove("coins");
		assertNull(KActivity.get((Object) "coins"));
		KActivity.clear();
		assertNull(KActivity.get(Progress.class));
	}

	@Test
	public void savesAndReadsBackThroughRms() {
		Robolectric.buildActivity(RankActivity.class).setup();
		assertNull(KActivity.get("name"));
		// Before anything is saved, both the keyed read and the class load return null.
		assertNull(KActivity.load(Progress.class));
		KActivity.save("name", "Ann");
		Progress p = new Progress();
		p.level = 7;
		p.hero = "Bob";
		KActivity.save(p);
		assertEquals("Ann", KActivity.get("name"));
		// The loaded object is built from the saved data, and its field values must match what was
		// saved.
		Progress back = KActivity.load(Progress.class);
		assertEquals(7, back.level);
		assertEquals("Bob", back.hero);
	}
}

/*
 * Round-trips an object graph through TagX text and TagXUtil.parseTag, in both the compact
 * toString(false) form and the toFormateString form. Both forms must parse back to the same field
 * values. Malformed input must be refused with IllegalArgumentException.
 */
package com.elrotix.util.tagx;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TagXTest {

	public enum Kind {
		FIRE, ICE
	}

	public static class Gem {
		public int n;
		public Kind kind;

		public Gem() {
		}

		/**
		 * Also sets kind to ICE, so the enum takes part in the round trip; the public no-argument
		 * constructor leaves both fields at their defaults.
		 */
		Gem(int n) {
			this.n = n;
			kind = Kind.ICE;
		}
	}

	/**
	 * Each field covers one value kind: an escaped string, a boolean, a nested object, a list, an
	 * array, a map and a null.
	 */
	public static class Board {
		public String title = "a<b> & c";
		public boolean open = true;
		public Gem top = new Gem(7);
		public List<Gem> gems = new ArrayList<Gem>(Arrays.asList(new Gem(1), new Gem(2)));
		public int[] counts = { 3, 4 };
		public HashMap<String, String> actions = new HashMap<String, String>();
		public String none;
	}

	/** Nested objects, lists, arrays, maps, enums and markup characters come back, compact or formatted. */
	@Test
	public void roundTrip() {
		Board board = new Board();
		board.actions.put("stand", "hero_stand");
		String text = new TagX(board).toString(false);
		// The compact form has no whitespace, escapes the characters <, > and &, and tags list
		// elements with the class name Gem.
		assertTrue(text.startsWith("<Board><title>a&lt;b&gt; &amp; c</title><open>true</open><top><n>7</n><kind>ICE</kind></top><gems><Gem>"));
		for (String s : new String[] { text, new TagX(board).toFormateString() }) {
			Board back = TagXUtil.parseTag(s).toObject(Board.class);
			assertEquals("a<b> & c", back.title);
			assertEquals(7, back.top.n);
			assertEquals(Kind.ICE, back.gems.get(1).kind);
			assertEquals(2, back.gems.get(1).n);
			assertEquals(4, back.counts[1]);
			assertEquals("hero_stand", back.actions.get("stand"));
			// A field that was null before serialising comes back null.
			assertEquals(null, back.none);
		}
	}

	/** Unclosed or mismatched tags and plain text are refused. */
	@Test
	public void brokenText() {
		// Each input must throw IllegalArgumentException. A normal return fails with the input as
		// the message; any other exception type errors the test.
		for (String broken : new String[] { "<a><b>1</a>", "<a>1", "text" }) {
			try {
				TagXUtil.parseTag(broken);
				fail(broken);
			} catch (IllegalArgumentException e) {
			}
		}
	}
}

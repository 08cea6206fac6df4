/*
 * Holds an int XORed with a random per-instance key, so the stored field never holds the plain
 * amount; every read goes through mon and every write through setValue.
 */
package com.obmetra.game;

/** 金币：内存里存的是与随机数异或后的值，防止被直接改内存。 */
public class Antiint {
	private final int key = (int) (Math.random() * Integer.MAX_VALUE);
	private int value;

	public Antiint(int value) {
		setValue(value);
	}

	public void setValue(int value) {
		this.value = value ^ key;
	}

	public int mon() {
		return value ^ key;
	}

	public void addValue(int add) {
		// Decodes, adds and re-encodes; 100 plus 5 stores 105 ^ key.
		setValue(mon() + add);
	}

	public void subValue(int sub) {
		setValue(mon() - sub);
	}

	@Override
	public String toString() {
		return String.valueOf(mon());
	}
}

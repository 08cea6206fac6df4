/*
 * An item as two public fields, with no logic or defaults.
 */
package game.puzzle.model;

/** 道具。 */
public class KItem {
	public int ID;
	public String name;
}

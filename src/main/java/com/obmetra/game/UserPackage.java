/*
 * Plain holder for the player's item list under a fixed ID of 1.
 */
package com.obmetra.game;

import game.puzzle.model.KItem;

import java.util.ArrayList;
import java.util.List;

/** 玩家的背包（只存一行，ID 为 1）。 */
public class UserPackage {
	public int ID = 1;
	public List<KItem> user_items = new ArrayList<KItem>();
}

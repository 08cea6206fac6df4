/*
 * A fixed board cell whose row and column never change. Gems move between cells, and
 * PuzzleChessboard attaches the actor later.
 */
package game.keyroy.puzzle.models;

import game.keyroy.puzzle.widgets.TileActor;

/**
 * 棋盘的一格：行（0 在最下）、列，格中的珠子与显示它的 actor。 drop 为上次下落时珠子落下的格数。
 */
public class Tile {
	public final int row, col;
	public Gem gem;
	public TileActor actor;
	/**
	 * Set by PuzzleControl.fall and read by the chessboard, which starts the fall animation drop
	 * cells higher.
	 */
	public int drop;

	public Tile(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public Gem getGem() {
		return gem;
	}

	public TileActor getActor() {
		return actor;
	}
}

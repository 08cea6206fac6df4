/*
 * Holds the board's single static Tile grid and the cell size. init must run before getPuzzleMap
 * or any code that reads tileWidth and tileHeight; calling it again replaces the grid with new
 * Tiles.
 */
package game.keyroy.puzzle.logic;

import game.keyroy.puzzle.models.Tile;

/**
 * 棋盘的尺寸与格子：rows 行 columns 列，每格 tileWidth x tileHeight。
 */
public class PuzzleLogic {
	public static int tileWidth, tileHeight;

	private static Tile[][] puzzleMap;

	public static final void init(int rows, int columns, int tileWidth,
			int tileHeight) {
		PuzzleLogic.tileWidth = tileWidth;
		PuzzleLogic.tileHeight = tileHeight;

		puzzleMap = new Tile[rows][columns];
		// Each Tile starts with no gem; PuzzleControl.reset fills them.
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				puzzleMap[r][c] = new Tile(r, c);
			}
		}
	}

	// [行][列]，第 0 行在最下面。
	public static final Tile[][] getPuzzleMap() {
		return puzzleMap;
	}
}

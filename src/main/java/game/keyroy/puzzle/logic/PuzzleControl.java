/*
 * Drives the match-three board held in a shared Tile grid. touchDown picks a gem, touchDragged
 * walks it through the grid and swaps as it goes, and touchUp reports whether a move happened. The
 * caller then alternates remove and fall until remove finds no runs. remove reports each run and
 * gem to the listener and clears them; fall compacts each column downward and refills the top with
 * random gems. reset refills the whole grid so that no three in a row exist at the start.
 */
package game.keyroy.puzzle.logic;

import game.keyroy.puzzle.models.Gem;
import game.keyroy.puzzle.models.Tile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 拖动一颗珠子经过的每一格都与它交换（被封锁的珠子不动）。松手后反复 remove() 与 fall()，
 * 直到 remove() 不再有可消除的连线。
 */
public class PuzzleControl {

	/**
	 * remove calls these synchronously, before the gems are cleared, so implementations can still
	 * read each tile's gem.
	 */
	public interface OnTileRemoveListener {
		// 每一颗被消除的珠子。
		void onRemove(Tile tile);

		// 每一组（一次连击）。
		void onRemoveList(List<Tile> tiles);

		// 一回合的消除全部结束。
		void onRemoveAll();
	}

	/**
	 * Used by both reset and fall to pick new gem kinds.
	 */
	public Random random = new Random();

	private final Tile[][] map;
	private OnTileRemoveListener listener;

	private Tile current;// 被拖动的珠子所在格
	private Tile pointer;// 手指所在格
	/**
	 * Set once any swap happens during the current touch; touchUp uses it so that a tap with no
	 * swap does not start a round.
	 */
	private boolean moved;

	public PuzzleControl(Tile[][] map) {
		this.map = map;
		reset();
	}

	public void setOnTileRemoveListener(OnTileRemoveListener listener) {
		this.listener = listener;
	}

	private Tile get(int row, int col) {
		// Uses the length of map[0] for every row, so the grid must be rectangular.
		if (row < 0 || col < 0 || row >= map.length || col >= map[0].length) {
			return null;
		}
		return map[row][col];
	}

	// 重新填满棋盘，不留任何三连。
	public void reset() {
		current = null;
		for (int r = 0; r < map.length; r++) {
			for (int c = 0; c < map[r].length; c++) {
				int type;
				// Rejects a kind that would make a third in a row with the two cells to the left
				// or the two cells below; those cells were already filled earlier in this
				// row-major loop.
				do {
					type = random.nextInt(Gem.KINDS);
				} while (c >= 2 && map[r][c - 1].gem.type == type
						&& map[r][c - 2].gem.type == type || r >= 2
						&& map[r - 1][c].gem.type == type
						&& map[r - 2][c].gem.type == type);
				map[r][c].gem = new Gem(type);
				// Zeroes drop so that no cell keeps a fall distance from the previous round.
				map[r][c].drop = 0;
			}
		}
	}

	public boolean touchDown(int row, int col) {
		Tile tile = get(row, col);
		// Locked gems cannot be picked up; false also tells the input listener not to track this
		// touch.
		if (tile == null || tile.gem.lock) {
			return false;
		}
		current = pointer = tile;
		moved = false;
		return true;
	}

	// 手指一格一格地走向 (row, col)；每进入一格未封锁的珠子就与之交换。
	public boolean touchDragged(int row, int col) {
		Tile target = get(row, col);
		if (current == null || target == null) {
			return false;
		}
		boolean swapped = false;
		// Steps one cell at a time, diagonally when both row and column differ, so a fast drag
		// still swaps with every cell on its path; from (0,0) to (2,1) it visits (1,1) and then
		// (2,1).
		while (pointer != target) {
			pointer = map[pointer.row + Integer.signum(row - pointer.row)][pointer.col
					+ Integer.signum(col - pointer.col)];
			// Locked cells are passed over without a swap, so the dragged gem jumps to the next
			// unlocked cell on the path.
			if (pointer != current && !pointer.gem.lock) {
				Gem gem = current.gem;
				current.gem = pointer.gem;
				pointer.gem = gem;
				current = pointer;
				swapped = moved = true;
			}
		}
		return swapped;
	}

	// 松手；拖动过才算一回合。
	public boolean touchUp() {
		// Clears current in either case, so further drag events are ignored until the next
		// touchDown.
		boolean result = current != null && moved;
		current = null;
		return result;
	}

	// 每行、每列中同种三颗及以上的连线。
	public List<List<Tile>> findRuns() {
		List<List<Tile>> runs = new ArrayList<List<Tile>>();
		// Scans rows, then columns; a gem in both a horizontal and a vertical run appears in two
		// lists.
		for (int r = 0; r < map.length; r++) {
			List<Tile> line = new ArrayList<Tile>();
			for (int c = 0; c < map[r].length; c++) {
				line.add(map[r][c]);
			}
			addRuns(line, runs);
		}
		for (int c = 0; c < map[0].length; c++) {
			List<Tile> line = new ArrayList<Tile>();
			for (int r = 0; r < map.length; r++) {
				line.add(map[r][c]);
			}
			addRuns(line, runs);
		}
		return runs;
	}

	private void addRuns(List<Tile> line, List<List<Tile>> runs) {
		int start = 0;
		// i runs one past the end so that the last stretch is closed; start marks the first cell
		// of the current same-kind stretch. Kinds 1,1,1,2 give one run of cells 0 to 2 when i
		// reaches 3.
		for (int i = 1; i <= line.size(); i++) {
			if (i == line.size() || type(line.get(i)) != type(line.get(start))) {
				// Skips stretches of empty cells, which type reports as -1.
				if (i - start >= 3 && type(line.get(start)) >= 0) {
					runs.add(new ArrayList<Tile>(line.subList(start, i)));
				}
				start = i;
			}
		}
	}

	private static int type(Tile tile) {
		return tile.gem == null ? -1 : tile.gem.type;
	}

	/**
	 * 消除所有连线：每组先 onRemoveList，再对组里每颗（两组共用的只算一次）onRemove。没有连线时
	 * onRemoveAll 并返回 false。
	 */
	public boolean remove() {
		List<List<Tile>> runs = findRuns();
		if (runs.isEmpty()) {
			// The listener is called here and below without a check, so setOnTileRemoveListener
			// must be called first.
			listener.onRemoveAll();
			return false;
		}
		Set<Tile> removed = new LinkedHashSet<Tile>();
		for (List<Tile> run : runs) {
			listener.onRemoveList(run);
			for (Tile tile : run) {
				// The LinkedHashSet keeps first-seen order, so a gem shared by a row run and a
				// column run is reported once, although onRemoveList still receives both runs.
				if (removed.add(tile)) {
					listener.onRemove(tile);
				}
			}
		}
		// Gems are nulled only after all callbacks have run, so listeners always see complete
		// runs.
		for (Tile tile : removed) {
			tile.gem = null;
		}
		return true;
	}

	// 上面的珠子落下填空，顶上补新珠子；drop 记下每格的珠子落了几格。
	public void fall() {
		// In each column, scans from row 0 (the bottom) upward and counts holes; each gem moves
		// down by the number of holes seen so far and records that number in drop. Holes at rows 0
		// and 1 move row 2's gem to row 0 with drop 2.
		for (int c = 0; c < map[0].length; c++) {
			int empty = 0;
			for (int r = 0; r < map.length; r++) {
				Tile tile = map[r][c];
				if (tile.gem == null) {
					empty++;
				} else if (empty > 0) {
					map[r - empty][c].gem = tile.gem;
					map[r - empty][c].drop = empty;
					tile.gem = null;
				} else {
					// A gem that does not move gets drop 0, which clears the previous value.
					tile.drop = 0;
				}
			}
			// The top empty cells get new random gems marked with the column's hole count, so an
			// animation that offsets by drop starts them above the board.
			for (int r = map.length - empty; r < map.length; r++) {
				map[r][c].gem = new Gem(random.nextInt(Gem.KINDS));
				map[r][c].drop = empty;
			}
		}
	}
}

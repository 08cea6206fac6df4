package game.keyroy.puzzle.logic;

import static org.junit.Assert.*;

import game.keyroy.puzzle.models.Gem;
import game.keyroy.puzzle.models.Tile;
import game.keyroy.puzzle.models.TileValue;
import game.keyroy.puzzle.models.TilesCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class PuzzleControlTest {
	private static final String KINDS = "ADLPG";// attack defense life power gold

	// Counts as BattleStage does: a combo per list, the gems' values per gem.
	static class Recorder implements PuzzleControl.OnTileRemoveListener {
		TilesCount count = new TilesCount();
		TileValue value = new TileValue();
		List<Tile> removed = new ArrayList<Tile>();
		int all;

		public void onRemove(Tile tile) {
			assertNotNull(tile.getGem());
			removed.add(tile);
			value.add(tile.getGem());
		}

		public void onRemoveList(List<Tile> tiles) {
			count.add(tiles);
		}

		public void onRemoveAll() {
			all++;
		}
	}

	// Refills from a fixed cycle of kinds.
	static class Cycle extends Random {
		int[] kinds;
		int i;

		Cycle(int... kinds) {
			this.kinds = kinds;
		}

		@Override
		public int nextInt(int n) {
			return kinds[i++ % kinds.length];
		}
	}

	Tile[][] map;
	PuzzleControl control;
	Recorder recorder = new Recorder();

	// Lines from the top row down.
	private void board(String... lines) {
		PuzzleLogic.init(5, 6, 80, 80);
		map = PuzzleLogic.getPuzzleMap();
		control = new PuzzleControl(map);
		control.setOnTileRemoveListener(recorder);
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 6; c++) {
				map[r][c].gem = new Gem(KINDS.indexOf(lines[4 - r].charAt(c)));
			}
		}
	}

	private String row(int r) {
		StringBuilder b = new StringBuilder();
		for (Tile tile : map[r]) {
			b.append(KINDS.charAt(tile.getGem().type));
		}
		return b.toString();
	}

	@Test
	public void runsInRowsAndColumnsAreEachOneCombo() {
		board("GDPALG", "PALGDP", "AGDDAL", "ADDDGD", "ALGDPA");
		Tile shared = map[1][3];

		assertTrue(control.remove());
		// row 1 DDD, column 0 AAA, column 3 DDD (sharing (1,3)); the DD in column 2 stays
		assertEquals(3, recorder.count.getCombo());
		assertEquals(1, recorder.count.getAttackCount());
		assertEquals(2, recorder.count.getDefenseCount());
		assertEquals(8, recorder.removed.size());
		assertEquals(recorder.removed.indexOf(shared), recorder.removed.lastIndexOf(shared));
		assertEquals(3, recorder.value.getAttack());
		assertFalse(recorder.value.hasLife());
		assertNull(shared.getGem());
		assertNotNull(map[2][2].getGem());
		assertEquals(0, recorder.all);
	}

	@Test
	public void gemsAboveFallAndNewOnesFillFromTheTop() {
		board("GDPALG", "PALGDP", "AGDDAL", "ADDDGD", "ALGDPA");
		Gem hidden = map[4][0].gem;
		hidden.hide = true;
		control.random = new Cycle(4);
		control.remove();
		control.fall();

		// column 0 lost three: P and the hidden G fall three rows, three new gems on top
		assertEquals("PLGGPA", row(0));
		assertSame(hidden, map[1][0].gem);
		assertTrue(map[1][0].getGem().hide);
		assertEquals(3, map[0][0].drop);
		assertEquals(3, map[4][0].drop);
		assertFalse(map[2][0].getGem().hide);
		// column 1 lost one: L stays, the rest fall one row
		assertEquals(0, map[0][1].drop);
		assertEquals("GADG", "" + KINDS.charAt(map[1][1].gem.type)
				+ KINDS.charAt(map[2][1].gem.type) + KINDS.charAt(map[3][1].gem.type)
				+ KINDS.charAt(map[4][1].gem.type));
		assertEquals(1, map[4][1].drop);
	}

	@Test
	public void chainsAreRemovedInTurnThenOnRemoveAll() {
		board("GDPALG", "LALGDP", "AGDPAL", "APALGD", "ALLDPA");
		control.random = new Cycle(3, 1, 3);
		int rounds = 0;
		while (control.remove()) {
			control.fall();
			rounds++;
		}
		// the A column falls away, the L from above completes L L L in row 0
		assertEquals(2, rounds);
		assertEquals(2, recorder.count.getCombo());
		assertEquals(1, recorder.count.getAttackCount());
		assertEquals(30, recorder.value.getLife());
		assertEquals(1, recorder.all);
		assertEquals("GPADPA", row(0));
		assertTrue(control.findRuns().isEmpty());
	}

	@Test
	public void dragSwapsWithEachCellPassedButLockedGemsStay() {
		board("GDPALG", "PALGDP", "LGDPAL", "DPALGD", "ALGDPA");
		assertTrue(control.touchDown(0, 0));
		assertTrue(control.touchDragged(0, 3));// one move passes three cells
		assertTrue(control.touchUp());
		assertEquals("LGDAPA", row(0));

		Gem locked = map[0][2].gem;
		locked.lock = true;
		assertFalse(control.touchDown(0, 2));
		assertTrue(control.touchDown(0, 0));
		assertTrue(control.touchDragged(0, 1));
		assertTrue(control.touchDragged(0, 3));// jumps over the locked gem
		assertFalse(control.touchDragged(0, 2));
		control.touchUp();
		assertEquals("GADLPA", row(0));
		assertSame(locked, map[0][2].gem);

		// a touch without a move is no round
		assertTrue(control.touchDown(1, 1));
		assertFalse(control.touchUp());
	}

	@Test
	public void resetFillsTheBoardWithoutRuns() {
		board("AAAAAA", "AAAAAA", "AAAAAA", "AAAAAA", "AAAAAA");
		for (int seed = 0; seed < 50; seed++) {
			control.random = new Random(seed);
			control.reset();
			assertTrue(control.findRuns().isEmpty());
		}
	}
}

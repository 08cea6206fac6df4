/*
 * Lays out one actor per Tile and forwards touches to a PuzzleControl as grid cells. A drag that
 * ends after a swap sets busy and starts a timed loop: removeRuns clears runs, then after 0.3 s
 * fall drops the gems and animates them, then after 0.35 s removeRuns runs again. The loop repeats
 * until no runs remain, at which point busy clears and onRoundUp fires. The round listener must be
 * set before the first round ends.
 */
package game.keyroy.puzzle.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.keyroy.puzzle.logic.PuzzleControl;
import game.keyroy.puzzle.logic.PuzzleLogic;
import game.keyroy.puzzle.models.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋盘：每格一个 actor。拖动交给 PuzzleControl；松手后消除、下落、再消除，直到没有连线，
 * 然后 onRoundUp。
 */
public class PuzzleChessboard extends Group {

	public interface OnTileCreator {
		TileActor onCreate(Tile tile);
	}

	public interface OnRoundListener {
		void onRoundUp();
	}

	private final Tile[][] map;
	private final PuzzleControl control;
	private OnRoundListener roundListener;
	private boolean busy;// 消除与下落进行中，不接受拖动

	/**
	 * Kept as fields so that every delay reuses the same Runnable.
	 */
	private final Runnable fall = new Runnable() {
		@Override
		public void run() {
			fall();
		}
	};
	private final Runnable removeRuns = new Runnable() {
		@Override
		public void run() {
			removeRuns();
		}
	};

	public PuzzleChessboard(Tile[][] map, OnTileCreator creator) {
		this.map = map;
		control = new PuzzleControl(map);
		final int w = PuzzleLogic.tileWidth, h = PuzzleLogic.tileHeight;
		for (Tile[] row : map) {
			for (Tile tile : row) {
				tile.actor = creator.onCreate(tile);
				// Row 0 sits at y 0, so row 0 is the bottom row on screen.
				tile.actor.setBounds(tile.col * w, tile.row * h, w, h);
				addActor(tile.actor);
			}
		}
		setSize(map[0].length * w, map.length * h);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Converts local coordinates to a cell, y to a row and x to a column. Returning
				// false while busy, or on a locked or outside cell, means this listener receives
				// no drag or up events for that touch.
				return !busy && control.touchDown(floor(y, h), floor(x, w));
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				control.touchDragged(floor(y, h), floor(x, w));
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (control.touchUp()) {
					busy = true;
					removeRuns();
				}
			}
		});
	}

	private static int floor(float v, int size) {
		// Uses Math.floor rather than a cast, so points left of or below the board map to -1
		// instead of 0 and are rejected; -10/64 floors to -1, while a cast would give 0.
		return (int) Math.floor(v / size);
	}

	private void removeRuns() {
		if (control.remove()) {
			addAction(Actions.delay(0.3f, Actions.run(fall)));
		} else {
			busy = false;
			roundListener.onRoundUp();
		}
	}

	// 落下的珠子从原来的高度移到自己的格子。
	private void fall() {
		control.fall();
		for (Tile[] row : map) {
			for (Tile tile : row) {
				if (tile.drop > 0) {
					// The actor is pushed up by drop rows from its own cell and then moved back
					// over 0.3 s, so the gem appears to fall; drop 2 with a tile height of 64
					// starts it 128 px higher.
					float y = tile.actor.getY();
					tile.actor.setY(y + tile.drop * PuzzleLogic.tileHeight);
					tile.actor.addAction(Actions.moveTo(tile.actor.getX(), y,
							0.3f));
				}
			}
		}
		// The 0.35 s delay waits for the 0.3 s fall to finish before matching again.
		addAction(Actions.delay(0.35f, Actions.run(removeRuns)));
	}

	public void setOnRoundListener(OnRoundListener roundListener) {
		this.roundListener = roundListener;
	}

	public void setOnTileRemoveListener(
			PuzzleControl.OnTileRemoveListener listener) {
		control.setOnTileRemoveListener(listener);
	}

	public void reset() {
		// Cancels any pending removeRuns or fall, so an old cascade cannot run against the new
		// board.
		clearActions();
		busy = false;
		for (Tile[] row : map) {
			for (Tile tile : row) {
				tile.actor.clearActions();
				// Snaps actors back to their cells in case a fall animation was cut short.
				tile.actor.setPosition(tile.col * PuzzleLogic.tileWidth,
						tile.row * PuzzleLogic.tileHeight);
			}
		}
		control.reset();
	}

	// 收集被隐藏或封锁的珠子。
	public void checkMap(List<GemActor> gemActors) {
		// Appends to the caller's list without clearing it first.
		for (GemActor actor : gems()) {
			if (actor.isHide() || actor.isLock()) {
				gemActors.add(actor);
			}
		}
	}

	public List<GemActor> getUnHideTiles() {
		List<GemActor> list = new ArrayList<GemActor>();
		for (GemActor actor : gems()) {
			if (!actor.isHide()) {
				list.add(actor);
			}
		}
		return list;
	}

	public List<GemActor> getUnLockTiles() {
		List<GemActor> list = new ArrayList<GemActor>();
		for (GemActor actor : gems()) {
			if (!actor.isLock()) {
				list.add(actor);
			}
		}
		return list;
	}

	private List<GemActor> gems() {
		List<GemActor> list = new ArrayList<GemActor>();
		for (Tile[] row : map) {
			for (Tile tile : row) {
				// Skips cells whose creator returned a plain TileActor.
				if (tile.actor instanceof GemActor) {
					list.add((GemActor) tile.actor);
				}
			}
		}
		return list;
	}
}
